/*
 * Resolves themes and extras for ads from their options, falling back to a provider-wide default
 * theme, and applies provider-level video settings. It also builds mute feedback options by
 * pairing resource codes with localized descriptions; the object holds no state beyond its key
 * constant.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context
import android.content.res.Resources
import com.naver.ads.video.player.CacheManager
import com.naver.ads.video.player.VideoPlayer
import com.naver.gfpsdk.AdMuteInfo
import com.naver.gfpsdk.AdProvider
import com.naver.gfpsdk.AdRenderOptions
import com.naver.gfpsdk.AdRequestOptions
import com.naver.gfpsdk.AdLoadConfig
import com.naver.gfpsdk.ExtraParams
import com.naver.gfpsdk.ThemeMode
import com.naver.gfpsdk.internal.AdInfo2
import com.naver.gfpsdk.mediation.NdaProviderOptions
import com.naver.gfpsdk.mediation.nda.R
import ad.omid.GfpNativeVideoOptions

internal object ThemeResolver {
    private const val THEME_KEY: String = "theme"

    /**
     * Uses the theme from the NdaProviderOptions instance when both exist, otherwise
     * ThemeMode.LIGHT.
     */
    fun getDefaultTheme(): AdProvider = NdaProviderOptions.instance?.theme ?: ThemeMode.LIGHT

    @JvmStatic
    fun getNativeSimpleTheme(nativeSimpleAdOptions: AdLoadConfig): AdProvider {
        return nativeSimpleAdOptions.adFormat ?: getDefaultTheme()
    }

    @JvmStatic
    fun getNativeTheme(nativeAdOptions: AdRenderOptions): AdProvider {
        return nativeAdOptions.getTheme() ?: getDefaultTheme()
    }

    @JvmStatic
    fun getBannerAdExtras(bannerAdOptions: AdRequestOptions): ExtraParams {
        // Returns the placement extras unchanged when present; otherwise builds extras holding
        // only the default theme's key under "theme".
        return bannerAdOptions.placement ?: ExtraParams.ExtraParamsBuilder().put(
            THEME_KEY,
            getDefaultTheme().provider.key
        ).build()
    }

    @JvmStatic
    fun getBannerTheme(bannerAdOptions: AdRequestOptions): AdProvider {
        // Null when there is no placement or its params lack "theme"; the result of
        // AdProvider.create falls back to the default theme when it is null.
        val theme = bannerAdOptions.placement?.getParams()
            ?.takeIf { it.containsKey(THEME_KEY) }
            ?.get(THEME_KEY)

        return AdProvider.create(theme) ?: getDefaultTheme()
    }

    fun prepareNativeAd(
        adInfo: AdInfo2?,
        nativeAdOptions: AdRenderOptions
    ): GfpNativeVideoOptions {
        // Writes the creative id into the QoE tracking info of the returned video options when
        // that info exists; a null adInfo writes null.
        return nativeAdOptions.getVideoOptions().also {
            it.qoeTrackingInfo?.creativeId = adInfo?.creativeId
        }
    }

    @JvmStatic
    fun applyCacheSize() {
        // Defaults to -1 without options, and only a positive size enables caching, so 0 or -1
        // disables it while still being written to any cache manager.
        val cacheSize = NdaProviderOptions.instance?.outStreamVideoCacheSizeMb ?: -1
        VideoPlayer.cacheEnabled = cacheSize > 0
        val singleton = VideoPlayer.cacheManager
        singleton?.cacheSizeMb = cacheSize
    }

    /**
     * Creates a list of mute feedback options based on localized strings in the application's resources.
     *
     * @param context The application context.
     * @return A list of [AdMuteInfo] objects for the mute feedback options.
     */
    @JvmStatic
    internal fun createMuteFeedbackOptions(context: Context, muteUrl: String): List<AdMuteInfo> {
        // Pairs codes with the six descriptions by index; the result size is the smaller of 6 and
        // the code count, so 4 codes give 4 options and codes past the sixth are ignored.
        val resources: Resources = context.resources
        val codes = resources.getStringArray(R.array.gfp__ad__ad_mute_feedback_codes)
        val descResIds: List<Int> = listOf(
            R.string.gfp__ad__ad_mute_feedback_desc_one,
            R.string.gfp__ad__ad_mute_feedback_desc_two,
            R.string.gfp__ad__ad_mute_feedback_desc_three,
            R.string.gfp__ad__ad_mute_feedback_desc_four,
            R.string.gfp__ad__ad_mute_feedback_desc_five,
            R.string.gfp__ad__ad_mute_feedback_desc_six
        )

        val codeCount = codes.size
        val result = ArrayList<AdMuteInfo>(minOf(descResIds.size, codeCount))

        descResIds.forEachIndexed { idx, descResId ->
            if (idx >= codeCount) return@forEachIndexed
            val code = codes[idx]
            val description = resources.getString(descResId)
            result += AdMuteInfo(
                muteUrl = muteUrl,
                code = code,
                description = description,
                resId = descResId
            )
        }
        // Returns a read-only copy of the list.
        return result.toList()
    }
}
