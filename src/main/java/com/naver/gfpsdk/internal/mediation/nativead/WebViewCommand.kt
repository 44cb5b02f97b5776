/*
 * Maps WebView protocol names to commands. fromProtocolName ignores case, so "RESIZE" gives
 * RESIZE, and it returns NOT_SUPPORTED for null or unknown names.
 */
package com.naver.gfpsdk.internal.mediation.nativead

internal enum class WebViewCommand(
    val protocolName: String
) {
    RESIZE(protocolName = "resize"),
    EXPOSURE_CHANGE_SETTING("exposureChangeSetting"),
    AD_META_CHANGED("adMetaChanged"),
    NOT_SUPPORTED("notSupported"),
    ;

    companion object {
        @JvmStatic
        fun fromProtocolName(protocolName: String?) = values().find {
            it.protocolName.equals(protocolName, ignoreCase = true)
        } ?: NOT_SUPPORTED
    }
}
