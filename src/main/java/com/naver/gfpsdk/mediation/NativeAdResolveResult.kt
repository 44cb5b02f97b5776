package com.naver.gfpsdk.mediation

/**
 * Whether a native ad was resolved with its premium (rich) style; value is what event reports
 * send under "prm" (NOT_PREMIUM is left out of them).
 */
enum class NativeAdResolveResult(val value: Int) {
    NOT_PREMIUM(0),
    PREMIUM(1),
    PREMIUM_BUT_FAILED(2),
}
