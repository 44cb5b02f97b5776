package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.naver.gfpsdk.AdChoicesContainer
import com.naver.gfpsdk.AdMuteAction
import com.naver.gfpsdk.AdMuteInfo
import com.naver.gfpsdk.AdProvider
import com.naver.gfpsdk.AdRenderOptions
import com.naver.gfpsdk.AdType
import com.naver.gfpsdk.internal.AdInfo2 as AdInfo
import com.naver.gfpsdk.internal.AdMetadata
import com.naver.gfpsdk.internal.AutoPlayConfig
import com.naver.gfpsdk.internal.mediation.nda.NativeAdLoader
import com.naver.gfpsdk.mediation.NativeAdResolveResult
import ad.omid.PlayerController
import ad.omid.TrackingRequests
import ad.omid.VastRequestOptions

/**
 * Renders a native ad into its ad view (GfpNativeAdView, GfpNativeSimpleAdView): each clickable
 * asset view opens its asset's link, fires the link's trackers and reports the click; the media goes
 * through the media renderer that [createRenderer] picks, and the ad choices through an [AdMuteView]
 * whose feedback is sent and reported as a mute. The media renderer and the ad choices are made on
 * first use, once the subclass is set up. Impressions are counted by the adapter's view observer on
 * the tracked ad view.
 */
internal abstract class NativeAdRendererBase<TRenderingOptions : NdaViewsProvider>(
    private val adInfo: AdInfo?,
    resolvedAd: NativeAdAssets,
    private val context: Context,
    private val nativeAdOptions: AdRenderOptions,
    private val autoPlayConfig: AutoPlayConfig?,
    private val position: Int,
    private val vastRequestOptions: VastRequestOptions?,
    protected val theme: AdProvider,
) : BaseRenderer<TRenderingOptions>(resolvedAd) {

    private val rendererLazy = lazy {
        createRenderer(adInfo, resolvedAd, nativeAdOptions, autoPlayConfig, position, vastRequestOptions)
    }

    val renderer: MediaRenderer? by rendererLazy

    val adMute: AdMuteAction? by lazy { createAdView(context, adInfo) }

    var mediaView2: ViewGroup? = null
        private set

    private var adMuteView: AdMuteView? = null

    val adCount: AdType
        get() = renderer?.resolvedStatus ?: AdType.UNKNOWN

    val videoOptions: PlayerController?
        get() = renderer?.playerController

    val aspectRatio: Float
        get() = renderer?.aspectRatio ?: -1f

    protected abstract fun createRenderer(
        adInfo: AdInfo?,
        resolvedAd: NativeAdAssets,
        nativeAdOptions: AdRenderOptions,
        autoPlayConfig: AutoPlayConfig?,
        position: Int,
        vastRequestOptions: VastRequestOptions?,
    ): MediaRenderer?

    protected abstract fun getAssetsView(renderingOptions: TRenderingOptions): View?

    protected abstract fun bindAdChoices(adMuteView: AdMuteView, renderingOptions: TRenderingOptions, adChoicesData: AdMuteAction)

    protected abstract fun renderMedia(
        context: Context,
        renderingOptions: TRenderingOptions,
        adMuteView: AdMuteView?,
        callback: NdaFullScreenAd.Callback2,
    )

    protected open fun isAdMuteEnabled(renderingOptions: TRenderingOptions): Boolean = true

    protected open fun createAdView(context: Context, adInfo: AdInfo?): AdMuteAction? =
        adInfo?.let { NativeAdLoader.getAdMuteAction(it, context) }

    open fun getResolveResult(): NativeAdResolveResult = NativeAdResolveResult.NOT_PREMIUM

    fun setMediaView(mediaView: ViewGroup?) {
        mediaView2 = mediaView
    }

    override fun render(context: Context, renderingOptions: TRenderingOptions, callback: NdaFullScreenAd.Callback2) {
        super.render(context, renderingOptions, callback)
        renderingOptions.clickableViews.forEach { (key, view) ->
            resolvedAd.getNativeAd(key)?.link?.let { link ->
                view.setOnClickListener { openLink(context, link) }
            }
        }

        val action = adMute
        val muteView = if (action != null && isAdMuteEnabled(renderingOptions)) {
            AdMuteView(context).also {
                it.listener = MuteListener(context)
                bindAdChoices(it, renderingOptions, action)
            }
        } else null
        adMuteView = muteView

        renderMedia(context, renderingOptions, muteView, callback)

        // A blocked ad leaves only the mute panel in view.
        getAssetsView(renderingOptions)?.let { assetsView ->
            muteView?.addStatusChangeCallback { status ->
                assetsView.visibility = if (status == MediaStatus.BLOCKED) View.INVISIBLE else View.VISIBLE
            }
        }
    }

    /**
     * Opens the link's click url, or its fallback url; only an opened link fires its trackers and
     * counts as a click.
     */
    private fun openLink(context: Context, link: AdMetadata.AdCreative) {
        val urls = listOf(link.curl, link.furl).filter { it.isNotBlank() }
        if (urls.isNotEmpty() && getClickHandler().openClickThrough(context, *urls.toTypedArray())) {
            TrackingRequests.trackAll(link.trackers)
            onAdClicked()
        }
    }

    /**
     * Sends the chosen mute reason and reports the ad muted.
     */
    fun sendFeedback(feedback: AdMuteInfo) {
        TrackingRequests.sendTrackingRequest(feedback.muteUrl)
        onAdMuted()
    }

    override fun destroy() {
        super.destroy()
        adMuteView?.listener = null
        adMuteView = null
        mediaView2 = null
        if (rendererLazy.isInitialized()) {
            renderer?.destroy()
        }
    }

    private inner class MuteListener(private val context: Context) : AdChoicesContainer.AdChoicesListener {
        override fun onAdMuted(adMuteInfo: AdMuteInfo) {
            sendFeedback(adMuteInfo)
        }

        override fun onPrivacyClicked(adChoicesUrl: String) {
            getClickHandler().openClickThrough(context, adChoicesUrl)
        }
    }
}
