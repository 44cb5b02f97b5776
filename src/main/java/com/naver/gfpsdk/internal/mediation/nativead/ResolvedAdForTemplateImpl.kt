/*
 * Adapts a resolved set of native ad assets to the template-facing NdaNativeAd interface and pairs
 * it with a chosen slot view type. Every asset lookup is forwarded unchanged to the wrapped
 * NativeAdAssets, so what is found for a key, and whether null comes back, depends only on that
 * object. The slot type is stored as given and returned by getSlotType. createSlot builds a
 * template view by calling the slot type's factory and passing this adapter as the ad, so the
 * created view reads its assets through these forwarding methods.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.view.ViewGroup
import com.naver.ads.video.VideoAdsRequest
import com.naver.gfpsdk.internal.AdConfig
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotNativeTemplateView
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotViewType
import ad.omid.VastRequestOptions
import image.ImageRequest

internal data class ResolvedAdForTemplateImpl(
    val resolvedAd: NativeAdAssets,
    val slotNativeTemplate: SlotViewType,
) : NdaNativeAd {

    /**
     * Returns the slot type given at construction, with no lookup or defaulting.
     */
    override fun getSlotType(): SlotViewType = slotNativeTemplate

    override val mediaType: AdConfig.MediaType? get() = resolvedAd.mediaType

    override fun getImageAsset(key: String): ImageResource? = resolvedAd.getImageAsset(key)

    override fun getIconAsset(key: String): ImageRequest? = resolvedAd.getIconAsset(key)

    override fun getVideoAsset(key: String): VideoResource? = resolvedAd.getVideoAsset(key)

    override fun getOptionTextAsset(key: String): LabelResource? = resolvedAd.getOptionTextAsset(key)

    override fun getAssetOption(key: String): PropertyResource? = resolvedAd.getAssetOption(key)

    override fun getTextAsset(key: String): MarkupResource? = resolvedAd.getTextAsset(key)

    override fun getLinkAsset(key: String): TrackingResource? = resolvedAd.getLinkAsset(key)

    override fun getRequest(key: String): VideoAdsRequest? = resolvedAd.getRequest(key)

    override fun getAdChoices(): VastRequestOptions? = resolvedAd.getAdChoices()

    override fun getAssetList(): List<NativeAdAssets> = resolvedAd.getAssetList()

    override fun getNativeAd(key: String): NdaAdInfo? = resolvedAd.getNativeAd(key)

    override fun createSlot(
        viewGroup: ViewGroup,
        index: Int,
    ): SlotNativeTemplateView.AspectRatioCase? {
        // Passes this adapter rather than the raw assets to the factory, so the slot view sees the
        // NdaNativeAd interface; the factory may return null.
        return slotType.factory.invoke(viewGroup, this, index)
    }
}
