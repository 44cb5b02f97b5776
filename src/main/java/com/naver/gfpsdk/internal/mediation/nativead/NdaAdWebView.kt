/*
 * Hosts an ad web view that renders HTML with an injected OMID script and talks to it through an
 * NdaWebBridge. The bridge is created when content is filled, and it adjusts the container size
 * and forwards meta and mute events. Command URIs are routed by scheme, either to the bridge or to
 * the JS-tag handler. Completion is reported through a shared notified flag. When the JS tag is
 * off, a successful page load reports the ad as loaded. When it is on, only a tag command reports
 * loaded or failed. Either way, only the first result reaches the listener.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context
import android.net.Uri
import android.widget.RelativeLayout
import androidx.annotation.VisibleForTesting
import com.naver.ads.util.ClickHandler
import com.naver.ads.util.IntentClickHandler
import com.naver.ads.webview.AdWebView
import com.naver.ads.webview.AdWebViewController
import com.naver.ads.webview.AdWebViewErrorCode
import com.naver.ads.webview.AdWebViewRenderingOptions
import com.naver.ads.webview.AdWebViewSize
import com.naver.ads.webview.BaseAdWebViewController
import com.naver.gfpsdk.AdSize2
import com.naver.gfpsdk.LayoutType
import ad.omid.OmidManager
import ads.services.NaverAdsLogger as AdsLogger
import mraid.MraidPlacementType

/**
 * Ad web view controller that renders NDA HTML content, resizes its container and reports the load result.
 */
internal class NdaAdWebView(
    context: Context,
    adWebViewRenderingOptions: AdWebViewRenderingOptions,
    private val ndaAdWebViewRenderingOptions: NdaAdWebViewRenderingOptions,
) : BaseAdWebViewController<ClickableAdWebView>(context, adWebViewRenderingOptions) {

    private val jsTagEnabled = ndaAdWebViewRenderingOptions.useJsTag

    @VisibleForTesting
    var adSize = adWebViewRenderingOptions.adWebViewSize
        set(value) {
            // The pixel size is applied to the container as centred layout params on every
            // assignment, even when the value is unchanged.
            val width = value.getWidthInPixels(suggestedContext)
            val height = value.getHeightInPixels(suggestedContext)
            val params = RelativeLayout.LayoutParams(width, height)
            params.addRule(RelativeLayout.CENTER_IN_PARENT)
            adWebViewContainer.layoutParams = params
            // Compared before overwriting the field, so onAdResize fires only when the new size
            // differs from the previous one.
            val resized = (field != value)
            field = value
            if (resized) {
                listener?.onAdResize()
            }
        }

    @VisibleForTesting
    var bridge: NdaWebBridge? = null

    /**
     * Shared by notifyAdLoaded and notifyAdError, so whichever runs first wins and later load or
     * error results are dropped.
     */
    private var notified = false

    /**
     * The third argument is true exactly when the width is -1.
     */
    val sizeSpec: AdSize2
        get() = AdSize2(
            adSize.width,
            adSize.height,
            (adSize.width == -1),
        )

    /**
     * Releases the bridge before the base controller is torn down, and clears it so later calls
     * through bridge?. do nothing.
     */
    override fun destroy() {
        bridge?.destroy()
        bridge = null
        super.destroy()
    }

    override fun fillContentInternal(adWebView: AdWebView, html: String) {
        // Assigned before the HTML is loaded, so the later page-load callback and command URIs
        // reach this bridge through bridge?.
        bridge = NdaWebBridge(
            suggestedContext,
            adWebViewContainer,
            adWebView,
            renderingOptions,
            ndaAdWebViewRenderingOptions,
            object : NdaWebBridge.NdaWebListener {
                override fun onResize(width: Int, height: Int) {
                    // The layout type decides which axes may be -1: only the fluid axes accept -1,
                    // and any axis also accepts a positive value. An axis that fails its check
                    // falls back to the configured size. For example, under FIXED, a resize to
                    // (-1, 250) becomes (configured width, 250).
                    val (isValidWidth, isValidHeight) = when (ndaAdWebViewRenderingOptions.layoutType) {
                        LayoutType.FIXED -> Pair({ width > 0 }, { height > 0 })
                        LayoutType.FLUID_WIDTH -> Pair(
                            { width == -1 || width > 0 },
                            { height > 0 },
                        )
                        LayoutType.FLUID_HEIGHT -> Pair(
                            { width > 0 },
                            { height == -1 || height > 0 },
                        )
                        LayoutType.FLUID -> Pair(
                            { width == -1 || width > 0 },
                            { height == -1 || height > 0 },
                        )
                    }
                    val validWidth = if (isValidWidth()) width else renderingOptions.adWebViewSize.width
                    val validHeight = if (isValidHeight()) height else renderingOptions.adWebViewSize.height
                    adSize = AdWebViewSize(validWidth, validHeight)
                }

                override fun onAdMetaChanged(params: Map<String, String>) {
                    listener?.onAdMetaChanged(params)
                }

                override fun onAdMuted() {
                    listener?.onAdMuted()
                }
            },
        )
        // The markup goes through OmidManager.injectOmidScript before loading.
        adWebView.loadHtml(
            OmidManager.injectOmidScript(html),
        )
    }

    override fun handleAdCommanded(uri: Uri) {
        // The URI scheme selects the handler. Tag commands go to handleTagCommand, mute and
        // mediator commands go to the bridge, and any other scheme is only logged.
        when (RichMediaType.fromKeyword(uri.scheme)) {
            RichMediaType.GFP_TAG -> {
                handleTagCommand(uri)
            }
            RichMediaType.GLAD_AD_MUTE, RichMediaType.GLAD_MEDIATOR -> {
                bridge?.handleCommand(uri)
            }
            else -> {
                AdsLogger.info(
                    LOG_TAG,
                    "${uri.scheme} is not supported scheme."
                )
            }
        }
    }

    override fun handleFailedToLoad(errorCode: AdWebViewErrorCode) {
        notifyAdError(errorCode)
    }

    /**
     * The bridge is told about the page load in every case. The loaded notification waits for a
     * FINISH_LOAD tag command when the JS tag is on.
     */
    override fun handleSuccessToLoad() {
        bridge?.handlePageLoad()
        if (!jsTagEnabled) {
            notifyAdLoaded()
        }
    }

    override fun handleConfigurationChange() {}

    @VisibleForTesting
    fun notifyAdLoaded() {
        if (!notified) {
            // The OMID session is started before the listener hears of the load, and only on the
            // first result.
            adWebView?.initOmidSession()
            listener?.onAdLoaded()
            notified = true
        }
    }

    fun suspendBridge() {
        bridge?.startExposure()
    }

    fun pause() {
        bridge?.stopExposure()
        adWebView?.notifyOmidLoaded()
    }

    override fun createAdWebView(): ClickableAdWebView =
        ClickableAdWebView(applicationContext, renderingOptions)

    @VisibleForTesting
    fun handleTagCommand(uri: Uri) {
        // With the JS tag off, tag commands are logged and ignored, so they cannot report a load
        // or an error.
        if (!jsTagEnabled) {
            AdsLogger.info(LOG_TAG, "\"${uri.scheme} is not supported scheme.\"")
            return
        }

        // The URI host selects the tag command.
        when (RecentUsageTracker.fromHost(uri.host)) {
            RecentUsageTracker.FINISH_LOAD -> {
                notifyAdLoaded()
            }
            RecentUsageTracker.FAIL_LOAD -> {
                notifyAdError(AdWebViewErrorCode.FAILED_TO_LOAD)
            }
            RecentUsageTracker.NOT_SUPPORTED -> {
                AdsLogger.info(
                    LOG_TAG,
                    "${uri.host} is not supported JS-Tag command."
                )
            }
            else -> { // do nothing
            }
        }
    }

    @VisibleForTesting
    fun notifyAdError(errorCode: AdWebViewErrorCode) {
        if (!notified) {
            listener?.onAdError(errorCode)
            notified = true
        }
    }

    /**
     * JVM overloads let callers leave out the placement type, which defaults to INLINE, and the
     * click handler, which defaults to IntentClickHandler.
     */
    class Factory @JvmOverloads constructor(
        private val baseUrl: String,
        private val mraidPlacementType: MraidPlacementType = MraidPlacementType.INLINE,
        private val clickHandler: ClickHandler = IntentClickHandler(),
        private val ndaAdWebViewRenderingOptions: NdaAdWebViewRenderingOptions,
    ) : AdWebViewController.AdWebViewFactory {

        /**
         * Builds rendering options from the factory's settings and the requested size, and shares
         * the same NDA options with every controller it creates.
         */
        override fun create(context: Context, adWebViewSize: AdWebViewSize): AdWebViewController {
            val renderingOptions = AdWebViewRenderingOptions(
                baseUrl,
                adWebViewSize,
                mraidPlacementType,
                clickHandler,
            )
            return NdaAdWebView(context, renderingOptions, ndaAdWebViewRenderingOptions)
        }
    }

    companion object {
        private val LOG_TAG: String = NdaAdWebView::class.java.simpleName
    }
}
