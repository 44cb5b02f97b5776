package com.naver.ads.webview

/**
 * Why an ad web view could not show its ad; [value] is its message.
 */
enum class AdWebViewErrorCode(val value: String) {
    /** The page of the ad failed to load. */
    FAILED_TO_LOAD("Failed to load the ad page."),
    WEBVIEW_NOT_AVAILABLE("WebView is not available."),
    RENDER_PROCESS_GONE_WITH_CRASH("WebView render process crashed."),
    RENDER_PROCESS_GONE_UNSPECIFIED("WebView render process is gone."),
}
