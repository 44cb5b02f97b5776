/*
 * Renders an HTML markup ad from the main_markup text asset inside an NdaAdWebView. render builds
 * web-view options from the markup and the rendering options, then creates and stores the web
 * view, attaches a listener and fills in the markup. If anything throws, it reports a LOAD_ERROR
 * through onAdError. WebViewListener passes clicks and mutes to the base renderer, maps web-view
 * errors to GfpError, and sends load, meta, resize and unload as NdaAdEvents to the callback.
 * destroy detaches that listener and releases the web view.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context
import com.naver.ads.util.Preconditions
import com.naver.ads.webview.AdControllerListener
import com.naver.ads.webview.AdWebViewRenderingOptions
import com.naver.ads.webview.AdWebViewErrorCode as AdWebViewError
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.GfpErrorCode as GfpErrorType
import com.naver.gfpsdk.internal.mediation.nativead.NdaAdEvent.NdaAdEventType
import com.naver.gfpsdk.internal.mediation.nativead.NdaFullScreenAd.Callback2

internal class MarkupAdRenderer(resolvedAd: NativeAdAssets) :
    BaseRenderer<MarkupAdRenderingOptions>(resolvedAd) {

    /**
     * Read once at construction, so a missing main_markup asset fails when the renderer is created
     * rather than on a later render call.
     */
    private val markup: MarkupResource = Preconditions.checkNotNull(
        resolvedAd.getTextAsset("main_markup"),
        "Main markup is required."
    )

    /**
     * Null before render, after destroy, and when the NdaAdWebView constructor throws; it is
     * already set if setControllerListener or fillContent throws.
     */
    var webViewController: NdaAdWebView? = null
        private set

    override fun render(
        context: Context,
        renderingOptions: MarkupAdRenderingOptions,
        callback: Callback2
    ) {
        // Runs first; the listener below later sends events through the base's callback property.
        super.render(context, renderingOptions, callback)

        try {
            val adWebViewOptions = AdWebViewRenderingOptions(
                markup.baseUrl,
                markup.responseSize,
                renderingOptions.mraidPlacementType,
                renderingOptions.clickHandler
            )

            val ndaWebViewOptions = NdaAdWebViewRenderingOptions(
                renderingOptions.useJsTag,
                renderingOptions.layoutType,
                ThemeResolver.getBannerAdExtras(renderingOptions.bannerAdOptions),
                ThemeResolver.getBannerTheme(renderingOptions.bannerAdOptions).provider
            )

            val webView = NdaAdWebView(context, adWebViewOptions, ndaWebViewOptions)
            // Stored before the listener and content are set, so destroy can still release the web
            // view when fillContent throws.
            webViewController = webView
            webView.setControllerListener(WebViewListener())
            webView.fillContent(markup.markup)
        } catch (th: Throwable) {
            // The error is picked by a case-insensitive search for "webview" in the message. A null
            // or non-matching message maps to GFP_INTERNAL_ERROR.
            val (errorCode, errorMessage) = if (th.message?.contains("webview", ignoreCase = true) == true) {
                "GFP_MISSING_WEBVIEW_PROVIDER" to "Missing WebView provider."
            } else {
                "GFP_INTERNAL_ERROR" to "Unable to create AdWebViewController."
            }
            // This path always reports LOAD_ERROR, while errors from the web view afterwards may
            // report INTERNAL_ERROR.
            onAdError(
                GfpError.create(
                    GfpErrorType.LOAD_ERROR,
                    errorCode,
                    errorMessage
                )
            )
        }
    }

    override fun destroy() {
        super.destroy()

        // Detaches this renderer's listener before the web view is destroyed; the field is then
        // nulled, so a second destroy skips both calls.
        webViewController?.setControllerListener(null)
        webViewController?.destroy()
        webViewController = null
    }

    inner class WebViewListener : AdControllerListener {
        override fun onAdClicked() {
            this@MarkupAdRenderer.onAdClicked()
        }

        override fun onAdError(errorCode: AdWebViewError) {
            // The when is used as an expression with no else, so a new AdWebViewError value fails
            // compilation until it is mapped here. FAILED_TO_LOAD becomes no fill, the other three
            // become internal errors, and each uses the code's value as its message.
            val (errorType, gfpErrorCode) = when (errorCode) {
                AdWebViewError.FAILED_TO_LOAD -> GfpErrorType.LOAD_ERROR to "GFP_NO_FILL"
                AdWebViewError.WEBVIEW_NOT_AVAILABLE,
                AdWebViewError.RENDER_PROCESS_GONE_WITH_CRASH,
                AdWebViewError.RENDER_PROCESS_GONE_UNSPECIFIED -> GfpErrorType.INTERNAL_ERROR to "GFP_INTERNAL_ERROR"
            }

            this@MarkupAdRenderer.onAdError(
                GfpError.create(
                    errorType, gfpErrorCode, errorCode.value
                )
            )
        }

        override fun onAdLoaded() {
            // If the base callback is null, the event is dropped without error.
            callback?.onAdEvent(createAdEvent(NdaAdEventType.MARKUP_AD_LOADED))
        }

        override fun onAdMetaChanged(params: Map<String, String>) {
            callback?.onAdEvent(
                createAdEvent(
                    NdaAdEventType.MARKUP_AD_META_CHANGED,
                    params
                )
            )
        }

        override fun onAdMuted() {
            this@MarkupAdRenderer.onAdMuted()
        }

        override fun onAdResize() {
            callback?.onAdEvent(createAdEvent(NdaAdEventType.MARKUP_AD_RESIZED))
        }

        override fun onAdUnloaded() {
            callback?.onAdEvent(createAdEvent(NdaAdEventType.MARKUP_AD_UNLOADED))
        }
    }
}
