/*
 * Renders a normal native ad into a GfpNativeAdView on top of NativeAdRendererBase. createRenderer
 * picks one media renderer from the VAST options, the asset list and the media type. renderMedia
 * then creates that renderer's view, places it in the ad view's media container and renders it.
 * bindAdChoices places the mute view in the additional container. checkMediaRequired rejects
 * autoplay options that left no media renderer.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.naver.ads.util.Preconditions
import com.naver.gfpsdk.AdMuteAction
import com.naver.gfpsdk.AdProvider
import com.naver.gfpsdk.AdRenderOptions
import com.naver.gfpsdk.internal.AdConfig
import com.naver.gfpsdk.internal.AdInfo2 as AdInfo
import com.naver.gfpsdk.internal.AutoPlayConfig
import ad.omid.Orientation
import ad.omid.VastRequestOptions

internal class NativeAdRenderer(
    adInfo: AdInfo?,
    resolvedAd: NativeAdAssets,
    context: Context,
    nativeAdOptions: AdRenderOptions,
    autoPlayConfig: AutoPlayConfig?,
    position: Int,
    theme: AdProvider,
    vastRequestOptions: VastRequestOptions?,
) : NativeAdRendererBase<NativeNormalAdRenderingOptions>(
    adInfo = adInfo,
    resolvedAd = resolvedAd,
    context = context,
    nativeAdOptions = nativeAdOptions,
    autoPlayConfig = autoPlayConfig,
    position = position,
    vastRequestOptions = vastRequestOptions,
    theme = theme,
) {

    override fun isAdMuteEnabled(renderingOptions: NativeNormalAdRenderingOptions): Boolean {
        return renderingOptions.nativeAdOptions.isFullScreen()
    }

    override fun getAssetsView(renderingOptions: NativeNormalAdRenderingOptions): View? {
        return renderingOptions.adView.assetsContainer
    }

    override fun bindAdChoices(adMuteView: AdMuteView, renderingOptions: NativeNormalAdRenderingOptions, adChoicesData: AdMuteAction) {
        // Throws with this message when the ad view has no AdChoices container. Earlier children
        // are cleared so that repeated binding does not stack icons.
        val adChoicesView = Preconditions.checkNotNull(renderingOptions.adView.adChoicesView, "AdChoicesView is required.")
        adChoicesView.removeAllViews()
        adMuteView.bindOptions(
            AdMuteView.NativeAd(
                adChoicesData = adChoicesData,
                resolvedTheme = theme.provider,
                adChoicesView = adChoicesView,
                renderAdChoicesSingleIcon = renderingOptions.renderAdChoicesSingleIcon
            )
        )
        // The mute view goes into the additional container and replaces whatever was there before.
        val additionalContainer = renderingOptions.adView.additionalContainer
        additionalContainer.removeAllViews()
        additionalContainer.addView(adMuteView)
    }

    override fun renderMedia(
        context: Context,
        renderingOptions: NativeNormalAdRenderingOptions,
        adMuteView: AdMuteView?,
        callback: NdaFullScreenAd.Callback2,
    ) {
        // With no media renderer, nothing is drawn and setMediaView is not called.
        val mediaRenderer = renderer ?: return
        val gfpMediaView = renderingOptions.adView.mediaView
        setMediaView(gfpMediaView)
        // A null media view is still passed to setMediaView above, but then no view is created or
        // rendered.
        gfpMediaView?.let { mediaConfig ->
            val mediaView = mediaRenderer.createMediaView(context = context).also {
                it.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                ).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                }
            }

            // Existing children are removed first, so only the newly created full-size view sits
            // in the container.
            mediaConfig.removeAllViews()
            mediaConfig.addView(mediaView)

            // Skippable options get a blurred background and end-card options dim the overlay. The
            // same theme provider feeds both the extension options and the resolved theme.
            mediaRenderer.render(
                context = context, renderingOptions = MediaRenderingOptions(
                    clickHandler = renderingOptions.clickHandler,
                    mediaView = mediaView,
                    mediaExtensionRenderingOptions = MediaExtensionRenderingOptions(theme.provider),
                    mediaBackgroundType = if (renderingOptions.nativeAdOptions.isSkippable()) MediaRenderingOptions.MediaBackgroundType.BLUR else MediaRenderingOptions.MediaBackgroundType.NONE,
                    enableMediaOverlayDim = renderingOptions.nativeAdOptions.isEndCardEnabled(),
                    resolvedTheme = theme.provider,
                    adMuteView = adMuteView
                ), callback = callback
            )
        }
    }

    override fun createRenderer(
        adInfo: AdInfo?,
        resolvedAd: NativeAdAssets,
        nativeAdOptions: AdRenderOptions,
        autoPlayConfig: AutoPlayConfig?,
        position: Int,
        vastRequestOptions: VastRequestOptions?,
    ): MediaRenderer? {
        val mediaOption = vastRequestOptions?.mediaOption
        val host = mediaOption?.host
        // Cases are tried in order and the first match wins, so a HORIZONTAL_LINE host selects the
        // two-part renderer even for rich media or video assets.
        return when {
            host == Orientation.HORIZONTAL_LINE -> {
                VerticalTwoPartMediaRenderer(
                    adInfo, resolvedAd, nativeAdOptions, autoPlayConfig, vastRequestOptions
                )
            }

            resolvedAd.getAssetList().isNotEmpty() && vastRequestOptions != null -> {
                RichMediaAd(resolvedAd, nativeAdOptions, vastRequestOptions)
            }

            // A VIDEO ad with a null autoPlayConfig falls through to the IMAGE check, fails it,
            // and gets no renderer.
            resolvedAd.mediaType == AdConfig.MediaType.VIDEO && autoPlayConfig != null -> {
                // Any exception thrown while building the video renderer, including one from
                // preparing its options, is swallowed and yields null.
                runCatching {
                    NativeVideoRenderer(
                        resolvedAd = resolvedAd,
                        videoOptions = ThemeResolver.prepareNativeAd(adInfo, nativeAdOptions),
                        autoPlayConfig = autoPlayConfig
                    )
                }.getOrNull()
            }

            resolvedAd.mediaType == AdConfig.MediaType.IMAGE -> {
                NdaImageAd(resolvedAd, AspectRatioImageView.NdaImageViewFactory())
            }

            else -> {
                null
            }
        }
    }

    /**
     * Call after construction. If autoplay is requested and the renderer is missing, for example
     * because a video failure was swallowed, this throws IllegalStateException.
     */
    fun checkMediaRequired(nativeAdOptions: AdRenderOptions) {
        if (nativeAdOptions.isAutoPlay() && renderer == null) {
            throw IllegalStateException("MediaRenderer is required.")
        }
    }
}
