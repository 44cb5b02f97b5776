package com.naver.gfpsdk.internal.mediation.nativead

import com.naver.ads.webview.JavascriptBridge
import com.naver.gfpsdk.ThemeMode

/**
 * The ad page's mute object (window.gladAdMute): it carries the ad's theme and sends the page's mute
 * events to the native side as gladAdMute://<event> commands.
 */
internal class AdMuteBridge : JavascriptBridge() {
    override val prefix: String = "gladAdMute"

    private var theme: String = ThemeMode.LIGHT.key

    fun setAdTheme(theme: String) {
        this.theme = theme
    }

    fun injectAdMuteScripts() {
        injectJavascriptIfAttachedWithoutPrefix(
            "window.$prefix={theme:'$theme',send:function(e){location.href='$prefix://'+e;}};"
        )
    }
}
