/*
 * Bridges a WebView ad's JavaScript to the SDK. Exposure updates that reach exposureChanged, and
 * calls from the renderer, become JavaScript strings handed to the base class's injection methods.
 * Most calls use the bridge prefix returned from jsPrefix. The fluid-width query and the
 * impression fallbacks call window.sdkInterface directly through the WithoutPrefix variant.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.graphics.Rect
import android.os.Build
import android.webkit.ValueCallback
import com.naver.ads.util.StringUtils
import com.naver.ads.webview.JavascriptBridge
import com.naver.gfpsdk.GfpSdk
import java.util.Locale

internal class ExposureObserver : JavascriptBridge() {
    /**
     * Returned through prefix; calls made through injectJavascriptIfAttachedWithoutPrefix do not
     * use it.
     */
    private val jsPrefix = "gladmediator"

    override val prefix: String
        get() = jsPrefix

    override fun exposureChanged(exposedPercentage: Double, rect: Rect?) {
        notifyExposureChanged(exposedPercentage)
    }

    fun checkFluidWidth(callback: ValueCallback<String>) {
        injectJavascriptIfAttachedWithoutPrefix("javascript:window.sdkInterface.isFluidWidth()", callback)
    }

    fun notifyReady() {
        injectJavascriptIfAttached(
            "notifyReadyEvent(" +
                "{'version':'1.0','sdkVersion':'${GfpSdk.sdkProperties.sdkVersion}','os':'Android','osVersion':'${Build.VERSION.RELEASE}'})"
        )
    }

    fun sendViewableImpression() {
        // The page's answer is parsed as a boolean, and any result not parsed as true triggers the
        // sdkInterface viewableCallback fallback.
        injectJavascriptIfAttached("notifyViewableImpression()") { isImpressed ->
            if (!StringUtils.parseBoolean(isImpressed)) {
                injectJavascriptIfAttachedWithoutPrefix("window.sdkInterface.viewableCallback()")
            }
        }
    }

    fun setHostMeta(hostMeta: String) {
        // hostMeta is inserted verbatim, so it must already be a valid JavaScript expression, such
        // as an object literal.
        injectJavascriptIfAttached("notifyHostMetaChanged($hostMeta)")
    }

    fun sendRenderedImpression() {
        injectJavascriptIfAttached("notifyRenderedImpression()") { isRendered ->
            if (!StringUtils.parseBoolean(isRendered)) {
                injectJavascriptIfAttachedWithoutPrefix("window.sdkInterface.renderedCallback()")
            }
        }
    }

    fun notifyExposureChanged(exposedPercentage: Double) {
        // The value ends up in a JavaScript literal, so it always needs a '.' decimal separator
        val formatted = "%.1f".format(Locale.US, exposedPercentage)
        // For example, 73.46 is formatted as 73.5, giving
        // notifyExposureChanged({'exposedPercentage':73.5}).
        injectJavascriptIfAttached(
            "notifyExposureChanged(" +
                "{'exposedPercentage':$formatted})"
        )
    }
}
