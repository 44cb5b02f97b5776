package com.zenrovel.cashblock.library.component.adsvise.adsviser;

/** The network unit that filled an adsviser ad, as its callbacks report it. */
public final class AdsviserNetworkUnit {
}
