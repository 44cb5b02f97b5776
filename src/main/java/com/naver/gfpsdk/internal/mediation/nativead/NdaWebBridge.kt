/*
 * Routes custom-scheme URIs from an ad web view to handlers and reports the outcomes to an
 * NdaWebListener. The scheme picks the command family (mediator or ad-mute) and the host picks the
 * command. An ExposureObserver and an AdMuteBridge are attached to the web view at construction
 * and detached in destroy. After the page loads they receive host metadata, the theme and the
 * ad-mute scripts. Resize, meta-change and mute events go back to the listener, and touch events
 * toggle whether the parent may intercept touches.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import com.naver.ads.util.Preconditions
import com.naver.ads.util.StringUtils
import com.naver.ads.webview.AdWebView
import com.naver.ads.webview.AdWebViewBridge
import com.naver.ads.webview.AdWebViewRenderingOptions
import com.naver.gfpsdk.LayoutType
import ads.services.NaverAdsLogger as AdsLogger

internal class NdaWebBridge(
    context: Context,
    adWebViewContainer: ViewGroup,
    adWebView: AdWebView,
    private val adWebViewRenderingOptions: AdWebViewRenderingOptions,
    private val ndaAdWebViewRenderingOptions: NdaAdWebViewRenderingOptions,
    private val listener: NdaWebListener,
) : AdWebViewBridge(context, adWebViewContainer, adWebView) {
    /**
     * Attached in init and detached in destroy; any call between those goes to the same web view.
     */
    private val exposureObserver = ExposureObserver()
    private val metaObserver = AdMuteBridge()

    init {
        exposureObserver.attach(adWebView)
        metaObserver.attach(adWebView)
    }

    override fun handleCommand(uri: Uri) {
        // Only the two GLAD schemes are handled; any other scheme is only logged.
        when (RichMediaType.fromKeyword(uri.scheme)) {
            RichMediaType.GLAD_MEDIATOR -> {
                handleMediatorCommand(uri)
            }
            RichMediaType.GLAD_AD_MUTE -> {
                handleAdMuteCommand(uri)
            }
            else -> {
                AdsLogger.warn(LOG_TAG, "Internal error.")
            }
        }
    }

    override fun handlePageLoad() {
        // notifyReady runs before the host meta and the fluid-width query are sent to the page.
        exposureObserver.notifyReady()

        exposureObserver.setHostMeta(ndaAdWebViewRenderingOptions.hostParam.toJson())
        // For FLUID_WIDTH only, the page is asked about fluid width. A reply that parses as true
        // resizes to MATCH_PARENT width, keeping the rendering options' height; any other reply
        // leaves the size unchanged.
        if (ndaAdWebViewRenderingOptions.layoutType === LayoutType.FLUID_WIDTH) {
            exposureObserver.checkFluidWidth {
                if (StringUtils.parseBoolean(it)) {
                    listener.onResize(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        adWebViewRenderingOptions.adWebViewSize.height
                    )
                }
            }
        }
        metaObserver.setAdTheme(ndaAdWebViewRenderingOptions.resolvedTheme.key)
        metaObserver.injectAdMuteScripts()
    }

    fun handleMediatorCommand(uri: Uri) {
        // Query parameters are resolved once and shared by every branch below.
        val queryParams = resolveQueryParams(uri)
        when (WebViewCommand.fromProtocolName(uri.host)) {
            WebViewCommand.RESIZE -> {
                try {
                    // Values are parsed as floats and then truncated, so width=320.7 becomes 320.
                    // A missing or non-numeric value raises an exception, which is caught below
                    // and only logged, so no resize happens.
                    val width = Preconditions.checkNotNull(queryParams["width"]).toFloat().toInt()
                    val height = Preconditions.checkNotNull(queryParams["height"]).toFloat().toInt()

                    listener.onResize(width, height)
                } catch (e: Exception) {
                    AdsLogger.warn(LOG_TAG, e.message)
                }
            }
            WebViewCommand.EXPOSURE_CHANGE_SETTING -> {
                // Any value that does not parse as true turns exposure observing off.
                val enabled = StringUtils.parseBoolean(queryParams["enable"])
                if (enabled) {
                    exposureObserver.observe()
                } else {
                    exposureObserver.unobserve()
                }
            }
            WebViewCommand.AD_META_CHANGED -> listener.onAdMetaChanged(queryParams)
            WebViewCommand.NOT_SUPPORTED -> {
                AdsLogger.warn(LOG_TAG, "${uri.host} is not supported GLAD Mediator command." )
            }
        }
    }

    fun handleAdMuteCommand(uri: Uri) {
        when (AdMuteEvent.fromValue(uri.host)) {
            AdMuteEvent.AD_MUTE_COMPLETED -> {
                listener.onAdMuted()
            }
            AdMuteEvent.TOUCH_STARTED -> {
                // While the ad-mute UI is touched, the parent is asked not to intercept touch
                // events, so a scrolling container cannot take over the gesture; TOUCH_ENDED
                // releases this.
                setDisallowIntercept(true)
            }
            AdMuteEvent.TOUCH_ENDED -> {
                setDisallowIntercept(false)
            }
            AdMuteEvent.NOT_SUPPORTED -> {
                AdsLogger.warn(LOG_TAG, "${uri.host} is not supported GLAD AdMute command." )
            }
        }
    }

    override fun destroy() {
        exposureObserver.detach()
        metaObserver.detach()
    }

    fun startExposure() {
        exposureObserver.sendRenderedImpression()
    }

    fun stopExposure() {
        exposureObserver.sendViewableImpression()
    }

    /**
     * Does nothing while the web view has no parent.
     */
    fun setDisallowIntercept(disallowIntercept: Boolean) {
        val parent = adWebView.parent
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(
                disallowIntercept
            )
        }
    }

    /**
     * onResize is fed by both page resize commands and the fluid-width check. onAdMetaChanged gets
     * the raw query map, and onAdMuted follows a mute-completed event.
     */
    interface NdaWebListener {
        fun onResize(width: Int, height: Int)

        fun onAdMetaChanged(data: Map<String, String>)

        fun onAdMuted()
    }

    companion object {
        private val LOG_TAG = NdaWebBridge::class.java.simpleName
    }
}
