/*
 * Builds ResolvedNativeAd objects in two ways: by loading everything in the background from ad
 * info, or at once from an already resolved template ad. loadAsync checks the style type and, when
 * extras name a slots type, parses, validates and extracts slots. It then waits for the assets to
 * load, builds a NativeAdRenderer over them, checks media needs and wraps it all in the ad.
 * loadTemplate skips loading and builds its renderer with no ad info, auto-play config or slot
 * options. The same renderer goes to the superclass and to nativeAdRenderer.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import com.naver.ads.deferred.DeferredUtils
import com.naver.ads.deferred.Task2
import com.naver.ads.util.Preconditions
import com.naver.gfpsdk.AdRenderOptions
import com.naver.gfpsdk.internal.AdConfig
import com.naver.gfpsdk.internal.AdInfo2
import com.naver.gfpsdk.internal.AutoPlayConfig
import com.naver.gfpsdk.internal.Style
import com.naver.gfpsdk.internal.mediation.nativead.NativeAdAssets as ResolvedAd
import com.naver.gfpsdk.internal.mediation.nativead.NativeAdException
import com.naver.gfpsdk.internal.mediation.nativead.NativeAdRenderer
import com.naver.gfpsdk.internal.mediation.nativead.NativeNormalAdRenderingOptions as NativeAdData
import com.naver.gfpsdk.internal.mediation.nativead.NdaNativeAd as TemplateResolvedAd
import com.naver.gfpsdk.internal.mediation.nativead.ResolvedAdForTemplateImpl as NdaSlot
import com.naver.gfpsdk.internal.mediation.nativead.ThemeResolver as NativeAdOptionsMapper
import com.naver.gfpsdk.mediation.NativeAdResolveResult
import com.naver.gfpsdk.mediation.nda.R
import ad.omid.AdStyleType
import ad.omid.VastRequestOptions
import ad.omid.VideoAdsRequestParams

/**
 * Holds the loaded assets, resolve result, timeout, media tag and icon label that NativeAdLoader
 * is built with, plus an optional style.
 */
internal class ResolvedNativeAd(
    resolvedAd: ResolvedAd,
    resolveResult: NativeAdResolveResult,
    timeoutMillis: Long,
    tag: String?,
    val name: String?,
    renderer: NativeAdRenderer,
    val extraInfo: Style?
) : NativeAdLoader<NativeAdData>(resolvedAd, resolveResult, timeoutMillis, tag, renderer) {
    /**
     * Exposes the renderer given to the constructor as a field, so callers can reach it without
     * going through the superclass.
     */
    @JvmField
    val nativeAdRenderer: NativeAdRenderer = renderer

    companion object {
        /**
         * Runs the whole load on a background thread and returns a Task2 that fails if any check,
         * parse or asset load inside throws.
         */
        @JvmStatic
        fun loadAsync(
            context: Context,
            adInfo: AdInfo2,
            nativeAdOptions: AdRenderOptions,
            autoPlayConfig: AutoPlayConfig,
            position: Int
        ): Task2<ResolvedNativeAd> {
            return DeferredUtils.callInBackground {
                val adStyleType = NativeAdLoader.getAdStyleType(adInfo)
                // Any style type other than banner native or feed native fails the task with an
                // IllegalArgumentException naming that type.
                Preconditions.checkArgument(
                    AdStyleType.BANNER_NATIVE == adStyleType || AdStyleType.FEED_NATIVE == adStyleType,
                    "Not supported ad style type. $adStyleType.",
                )
                val adExtras = NativeAdLoader.getAdExtras(adInfo)
                val slotsType = adExtras?.type
                // When the extras carry no type, slotsOption stays null and slots stays empty, and
                // both are still passed on to asset loading and the renderer.
                var slotsOption: VastRequestOptions? = null
                val slots = mutableListOf<NdaSlot>()
                if (slotsType != null) {
                    try {
                        // A null parse result makes checkNotNull throw NullPointerException, which
                        // becomes GFP_NOT_SUPPORTED_SLOTS_TYPE; a failed validator makes
                        // checkState throw IllegalStateException, which becomes
                        // GFP_INVALID_SLOTS_RESPONSE.
                        slotsOption = Preconditions.checkNotNull(VastRequestOptions.parse(slotsType, adInfo.adStyle?.id))
                        Preconditions.checkState(slotsOption.validator(adInfo.adData))
                    } catch (e: NullPointerException) {
                        throw NativeAdException("GFP_NOT_SUPPORTED_SLOTS_TYPE", "Not supported slots type. $slotsType")
                    } catch (e: IllegalStateException) {
                        throw NativeAdException("GFP_INVALID_SLOTS_RESPONSE", "Invalid slots response for $slotsOption.")
                    }
                    // Each item the extractor pulls from the ad data becomes one slot themed from
                    // the render options.
                    slots += slotsOption.extractor(adInfo.adData).map {
                        NativeAdLoader.createSlot(it, NativeAdOptionsMapper.getNativeTheme(nativeAdOptions), slotsOption)
                    }
                }
                // Free mode is on unless a media type other than UNKNOWN is known: null native
                // data or media gives null != true, which is true, and UNKNOWN gives false !=
                // true, which is also true.
                val isVideoFreemode = adInfo.nativeData?.media?.let { it.type != AdConfig.MediaType.UNKNOWN } != true
                val videoAdsRequestParams = VideoAdsRequestParams(
                    true,
                    true,
                    position,
                    isVideoFreemode
                )
                val nativeData = NativeAdLoader.getNativeData(adInfo)
                // Blocks this background thread until the assets finish loading; a null result
                // fails checkNotNull.
                val resolvedAd = Preconditions.checkNotNull(
                    DeferredUtils.awaitResult(
                        NativeAdLoader.loadAssets(
                            nativeData,
                            nativeAdOptions,
                            NativeAdLoader.defaultImageRequestFactory,
                            videoAdsRequestParams,
                            slotsOption,
                            slots.toList(),
                        )
                    )
                )
                var renderer = NativeAdRenderer(
                    adInfo,
                    resolvedAd,
                    context,
                    nativeAdOptions,
                    autoPlayConfig,
                    position,
                    NativeAdOptionsMapper.getNativeTheme(nativeAdOptions),
                    slotsOption
                )
                // If this check throws, the task fails and no ResolvedNativeAd is built.
                renderer.checkMediaRequired(nativeAdOptions)
                // The media key becomes the tag, and the style from the native data's ext becomes
                // extraInfo.
                ResolvedNativeAd(
                    resolvedAd,
                    renderer.getResolveResult(),
                    adInfo.timeoutMillis,
                    NativeAdLoader.getMediaKey(nativeData),
                    // A missing or blank icon label falls back to the default image description.
                    NativeAdLoader.getIconLabel(nativeData)
                        .takeIf { !it.isNullOrBlank() }
                        ?: context.resources.getString(R.string.gfp__ad__native_image_ad_desc),
                    renderer,
                    nativeData.ext?.style
                )
            }
        }

        /**
         * Builds the ad synchronously on the calling thread, with NOT_PREMIUM as its result and a
         * timeout of -1.
         */
        @JvmStatic
        fun loadTemplate(
            context: Context,
            resolvedAdForTemplate: TemplateResolvedAd,
            nativeAdOptions: AdRenderOptions
        ): ResolvedNativeAd {
            // Tag and name come from the alt text of the "main_image" and "icon" assets, and each
            // is null when its asset is missing.
            return ResolvedNativeAd(
                resolvedAdForTemplate,
                NativeAdResolveResult.NOT_PREMIUM,
                -1,
                tag = resolvedAdForTemplate.getImageAsset("main_image")?.altText,
                name = resolvedAdForTemplate.getImageAsset("icon")?.altText,
                NativeAdRenderer(
                    null,
                    resolvedAdForTemplate,
                    context,
                    nativeAdOptions,
                    null,
                    0,
                    NativeAdOptionsMapper.getNativeTheme(nativeAdOptions),
                    null
                ),
                null,
            )
        }
    }
}
