/*
 * Resolves a native ad in the background and wraps the result in a loader that a renderer can
 * draw. resolveAsync runs on a background task. It derives a theme and render options from the
 * load config, then calls resolveAdPair. resolveAdPair either loads media directly for
 * banner-image ads or loads a full native ad and takes its assets. The assets and the optional
 * loaded ad are then passed to a NativeSimpleAdRenderer. The renderer's resolve result is both
 * given to the superclass and kept for error reporting. Any exception during this chain is
 * rethrown as a NativeAdException that carries the last known result.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context
import com.naver.ads.deferred.Task2
import com.naver.ads.deferred.DeferredUtils.awaitResult
import com.naver.ads.deferred.DeferredUtils.callInBackground
import com.naver.ads.util.Preconditions
import com.naver.gfpsdk.AdLoadConfig
import com.naver.gfpsdk.AdRenderOptions
import com.naver.gfpsdk.internal.AdInfo2
import com.naver.gfpsdk.internal.AdMetadata
import com.naver.gfpsdk.internal.AutoPlayConfig
import com.naver.gfpsdk.internal.mediation.nda.NativeAdLoader as AbstractNativeAd
import com.naver.gfpsdk.internal.mediation.nda.ResolvedNativeAd as ResolvedNativeAd2
import com.naver.gfpsdk.internal.mediation.nativead.NativeAdAssets as ResolvedAd2
import com.naver.gfpsdk.internal.mediation.nativead.ThemeResolver.getNativeSimpleTheme
import com.naver.gfpsdk.mediation.NativeAdResolveResult
import ad.omid.AdRequestFactory
import ad.omid.AdStyleType
import ad.omid.VastRequestOptions
import ad.omid.VideoAdsRequestParams
import decode.DownsampleDecoder

/**
 * Hands the superclass the assets, the renderer's resolve result, the timeout, the media key and
 * the renderer itself, so the renderer must already be fully built when this runs.
 */
internal class ResolvedNativeAd(
    resolvedAd: ResolvedAd2,
    timeoutMillis: Long,
    mediaKey: String?,
    renderer: NativeSimpleAdRenderer,
) : AbstractNativeAd<NativeSimpleAdRenderingOptions>(resolvedAd, renderer.getResolveResult(), timeoutMillis, mediaKey, renderer) {

    companion object {
        /**
         * Shared by every banner-image load in resolveAdPair; its decoder factory is created with
         * downsampling turned off.
         */
        private val defaultDisplayOptions: AdRequestFactory =
            AdRequestFactory(2.0, DownsampleDecoder.DownsampleDecoderFactory(downsampling = false))

        /**
         * Both branches wait for their load task to finish before returning, so this is meant for
         * worker threads, such as the background call made by resolveAsync.
         */
        @androidx.annotation.VisibleForTesting
        @androidx.annotation.WorkerThread
        fun resolveAdPair(
            context: Context,
            adInfo: AdInfo2,
            autoPlayConfig: AutoPlayConfig,
            intrinsicWidth: Int,
            nativeData: AdMetadata,
            nativeAdOptions: AdRenderOptions,
        ): Pair<ResolvedAd2, ResolvedNativeAd2?> {
            val factory = AbstractNativeAd
            val resolvedAd: ResolvedAd2?
            val renderer: ResolvedNativeAd2?
            if (factory.getAdStyleType(adInfo) == AdStyleType.BANNER_IMAGE) {
                // Built only for the banner-image path, which uses the intrinsic width passed in
                // by the caller.
                val requestParams = VideoAdsRequestParams(
                    true,
                    true,
                    intrinsicWidth,
                )
                // For banner images, the media is loaded straight from the metadata and no
                // separate loaded ad exists, so the second element of the pair is null.
                resolvedAd = awaitResult(factory.loadMediaAd(nativeData, defaultDisplayOptions, requestParams))
                renderer = null
            } else {
                renderer = awaitResult(
                    ResolvedNativeAd2.loadAsync(
                        context,
                        adInfo,
                        nativeAdOptions,
                        autoPlayConfig,
                        intrinsicWidth,
                    ),
                )
                // For other styles, the assets come from the loaded ad, and they are null if the
                // load produced no ad.
                resolvedAd = renderer?.resolvedAd
            }
            // The pair's second element is null for banner images and may be null for other styles
            // if loading returned nothing.
            return Preconditions.checkNotNull(resolvedAd) to renderer
        }

        fun resolveAsync(
            context: Context,
            adInfo: AdInfo2,
            nativeSimpleAdOptions: AdLoadConfig,
            autoPlayConfig: AutoPlayConfig,
            intrinsicWidth: Int,
        ): Task2<ResolvedNativeAd> {
            return callInBackground {
                // Stays NOT_PREMIUM until the renderer is built, so a failure in theme lookup,
                // loading or renderer construction is reported with this value.
                var result: NativeAdResolveResult = NativeAdResolveResult.NOT_PREMIUM
                try {
                    val themeResolver = getNativeSimpleTheme(nativeSimpleAdOptions)
                    val factory = AbstractNativeAd
                    val nativeData = factory.getNativeData(adInfo)
                    // Autoplay is always switched on here, whatever the load config says; only the
                    // theme comes from the config.
                    val nativeAdOptions = AdRenderOptions.Builder()
                        .setTheme(themeResolver)
                        .setAutoPlay(true)
                        .build()
                    val resolvedAdPair = resolveAdPair(
                        context,
                        adInfo,
                        autoPlayConfig,
                        intrinsicWidth,
                        nativeData,
                        nativeAdOptions,
                    )

                    val adStyle = adInfo.adStyle
                    val adStyleType = adStyle?.type
                    // When the ad has no style, fromType receives null.
                    val vastOverlayStyle = VastRequestOptions.fromType(adStyleType)

                    // Takes the assets from the pair's first element and the loaded ad, which may
                    // be null, from its second.
                    val renderer = NativeSimpleAdRenderer(
                        adInfo,
                        resolvedAdPair.first,
                        context,
                        nativeAdOptions,
                        themeResolver,
                        resolvedAdPair.second,
                        vastOverlayStyle,
                    )
                    // Runs before the result is read and before the loader is built, so an
                    // exception here is still reported as NOT_PREMIUM.
                    renderer.handleAdMuted(nativeData.ext)
                    // Remembered so a failure below reports the renderer's outcome
                    result = renderer.getResolveResult()
                    // This is the value the background task returns, and the media key is taken
                    // from the same metadata used for loading.
                    ResolvedNativeAd(
                        resolvedAdPair.first,
                        adInfo.timeoutMillis,
                        factory.getMediaKey(nativeData),
                        renderer,
                    )
                } catch (e: Exception) {
                    // Only Exception subclasses are wrapped here, so other throwables pass through
                    // this block unchanged.
                    throw NativeAdException(result, e)
                }
            }
        }
    }
}
