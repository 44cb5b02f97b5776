/*
 * Declares keyed lookups into a resolved native ad's assets and adapts them to the public
 * NativeAssetProvider. Each getter takes a string key and returns null when the asset is absent.
 * createAssetProvider maps fixed keys such as title, body and icon onto those lookups, and its
 * extra getters forward the caller's keys unchanged. Both plain and styled text are read through
 * getOptionTextAsset, and images are read through getImageAsset.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import image.ImageRequest
import com.naver.ads.video.VideoAdsRequest
import com.naver.gfpsdk.BackgroundColorProvider
import com.naver.gfpsdk.NativeAdStyle
import com.naver.gfpsdk.ImageResource as NativeImage
import com.naver.gfpsdk.internal.AdConfig
import com.naver.gfpsdk.mediation.NativeAssetProvider
import ad.omid.VastRequestOptions

/**
 * Implementations back both the provider below and NativeAdRenderer, which picks a media renderer
 * from mediaType and getAssetList.
 */
internal interface NativeAdAssets {
    fun getAssetOption(key: String): PropertyResource?

    fun getRequest(key: String): VideoAdsRequest?

    fun getTextAsset(key: String): MarkupResource?

    fun getOptionTextAsset(key: String): LabelResource?

    fun getImageAsset(key: String): ImageResource?

    fun getIconAsset(key: String): ImageRequest?

    fun getVideoAsset(key: String): VideoResource?

    fun getNativeAd(key: String): NdaAdInfo?

    fun getLinkAsset(key: String): TrackingResource?

    fun getAssetList(): List<NativeAdAssets>

    /**
     * NativeAdRenderer.createRenderer checks this value: VIDEO with an autoplay config, or IMAGE,
     * selects a renderer. Any other value, including null, yields no media renderer unless an
     * earlier case matched.
     */
    val mediaType: AdConfig.MediaType?

    fun getAdChoices(): VastRequestOptions?

    companion object {
        @JvmStatic
        fun NativeAdAssets.createAssetProvider(): NativeAssetProvider {
            // The provider keeps no state of its own, and every call reads the receiver again, so
            // it returns whatever the assets return at that moment.
            return object : NativeAssetProvider {
                override fun getTitle(): String? =
                    getTextAssetOrNull("title")
                override fun getTitleWithOption(): NativeAdStyle? =
                    getOptionTextAssetOrNull("title")
                override fun getBody(): String? =
                    getTextAssetOrNull("body")
                override fun getBodyWithOption(): NativeAdStyle? =
                    getOptionTextAssetOrNull("body")
                override fun getAdvertiserName(): String? =
                    getTextAssetOrNull("advertiser")
                override fun getAdvertiserNameWithOption(): NativeAdStyle? =
                    getOptionTextAssetOrNull("advertiser")
                override fun getCallToAction(): String? =
                    getTextAssetOrNull("call_to_action")
                override fun getCallToActionWithOption(): NativeAdStyle? =
                    getOptionTextAssetOrNull("call_to_action")
                override fun getIcon(): NativeImage? =
                    getImageAssetOrNull("icon")
                override fun getImage(): NativeImage? =
                    getImageAssetOrNull("main_image")
                override fun getNotice(): String? =
                    getTextAssetOrNull("notice")
                override fun getNoticeWithOption(): NativeAdStyle? =
                    getOptionTextAssetOrNull("notice")
                override fun getSocialContext(): String? =
                    getTextAssetOrNull("social_context")
                override fun getSocialContextWithOption(): NativeAdStyle? =
                    getOptionTextAssetOrNull("social_context")

                /**
                 * Always null: this provider exposes no background color option.
                 */
                override fun getAdStyleOption(): BackgroundColorProvider? =
                    null

                /**
                 * Unlike the fixed getters, any key is accepted here, and an unknown key yields
                 * null.
                 */
                override fun getExtraText(key: String): String? {
                    return getTextAssetOrNull(key)
                }

                override fun getExtraTextWithOption(key: String): NativeAdStyle? {
                    return getOptionTextAssetOrNull(key)
                }

                override fun getExtraImage(key: String): NativeImage? {
                    return getImageAssetOrNull(key)
                }

                /**
                 * Plain text comes from the LabelResource's text, so this provider never calls
                 * getTextAsset.
                 */
                private fun getTextAssetOrNull(key: String): String? {
                    return getOptionTextAsset(key)?.text
                }

                /**
                 * Styled text is the same LabelResource, converted with toResource.
                 */
                private fun getOptionTextAssetOrNull(key: String): NativeAdStyle? {
                    return getOptionTextAsset(key)?.toResource()
                }

                private fun getImageAssetOrNull(key: String): NativeImage? {
                    return getImageAsset(key)?.image
                }
            }
        }
    }
}
