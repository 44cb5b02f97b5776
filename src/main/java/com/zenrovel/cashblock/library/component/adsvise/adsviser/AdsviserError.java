package com.zenrovel.cashblock.library.component.adsvise.adsviser;

/** The error the adsviser callbacks report on a failed load. */
public final class AdsviserError {
}
