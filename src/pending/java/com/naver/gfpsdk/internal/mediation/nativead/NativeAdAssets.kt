package com.naver.gfpsdk.internal.mediation.nativead

import assets.IconAsset
import com.naver.ads.video.VideoAdsRequest
import com.naver.gfpsdk.BackgroundColorProvider
import com.naver.gfpsdk.NativeAdStyle
import com.naver.gfpsdk.NativeImage
import com.naver.gfpsdk.internal.AdConfig
import com.naver.gfpsdk.mediation.NativeAssetProvider
import ad.omid.VastRequestOptions

internal interface NativeAdAssets {
    fun getAssetOption(key: String): PropertyResource?

    fun getRequest(key: String): VideoAdsRequest?

    fun getTextAsset(key: String): MarkupResource?

    fun getOptionTextAsset(key: String): LabelResource?

    fun getImageAsset(key: String): ImageResource?

    fun getIconAsset(key: String): IconAsset?

    fun getVideoAsset(key: String): VideoResource?

    fun getNativeAd(key: String): NdaAdInfo?

    fun getLinkAsset(key: String): NativeAdTracking?

    fun getAssetList(): List<TemplateResolvedAd>

    fun getMediaType(): AdConfig.MediaType?

    fun getAdChoices(): VastRequestOptions?

    companion object {
        @JvmStatic
        fun NativeAdAssets.createAssetProvider(): NativeAssetProvider {
            return object : NativeAssetProvider {
                /**
                 * The plain text properties read the text of getOptionTextAsset, not getTextAsset,
                 * so text and its styled form come from the same resource.
                 */
                override val title: String?
                    get() = getTextAssetOrNull("title")
                override val titleWithOption: NativeAdStyle?
                    get() = getOptionTextAssetOrNull("title")
                override val body: String?
                    get() = getTextAssetOrNull("body")
                override val bodyWithOption: NativeAdStyle?
                    get() = getOptionTextAssetOrNull("body")
                override val advertiserName: String?
                    get() = getTextAssetOrNull("advertiser")
                override val advertiserNameWithOption: NativeAdStyle?
                    get() = getOptionTextAssetOrNull("advertiser")
                override val callToAction: String?
                    get() = getTextAssetOrNull("call_to_action")
                override val callToActionWithOption: NativeAdStyle?
                    get() = getOptionTextAssetOrNull("call_to_action")
                override val icon: NativeImage?
                    get() = getImageAssetOrNull("icon")
                override val image: NativeImage?
                    get() = getImageAssetOrNull("main_image")
                override val notice: String?
                    get() = getTextAssetOrNull("notice")
                override val noticeWithOption: NativeAdStyle?
                    get() = getOptionTextAssetOrNull("notice")
                override val socialContext: String?
                    get() = getTextAssetOrNull("social_context")
                override val socialContextWithOption: NativeAdStyle?
                    get() = getOptionTextAssetOrNull("social_context")

                /**
                 * This provider never supplies a background style.
                 */
                override val adStyleOption: BackgroundColorProvider?
                    get() = null

                /**
                 * Extra keys use the same lookups as the fixed properties, so a fixed key such as
                 * "title" also works here.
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

                private fun getTextAssetOrNull(key: String): String? {
                    return getOptionTextAsset(key)?.text
                }

                private fun getOptionTextAssetOrNull(key: String): NativeAdStyle? {
                    return getOptionTextAsset(key)?.toResource()
                }

                private fun getImageAssetOrNull(key: String): NativeImage? {
                    // Returns the image resource's imageCopy rather than the resource itself.
                    return getImageAsset(key)?.imageCopy
                }
            }
        }
    }
}
