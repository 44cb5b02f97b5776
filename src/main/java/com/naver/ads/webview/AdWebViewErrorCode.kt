package com.naver.ads.webview

/**
 * Why an ad web view could not show its ad.
 */
enum class AdWebViewErrorCode {
    /** The page of the ad failed to load. */
    FAILED_TO_LOAD,
}
