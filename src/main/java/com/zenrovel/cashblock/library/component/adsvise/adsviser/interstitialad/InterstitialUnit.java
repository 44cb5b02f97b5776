package com.zenrovel.cashblock.library.component.adsvise.adsviser.interstitialad;

/** A loaded adsviser interstitial, as InterstitialLoaderCallback hands it over. */
public final class InterstitialUnit {
}
