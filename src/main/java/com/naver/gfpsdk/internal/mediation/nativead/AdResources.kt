/*
 * Holds a native ad's resolved assets in string-keyed maps and request lists, and answers the
 * NativeAdAssets lookups from them. Most getters are single map reads that return null for an
 * unknown key. Video and icon requests are instead found by scanning their lists for a matching
 * "tag" extra. getNativeAd searches several maps in turn. The maps are exposed as mutable and read
 * at call time, so entries added after construction show up in later lookups.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import com.naver.ads.video.VideoAdsRequest
import com.naver.gfpsdk.internal.AdConfig
import image.ImageRequest
import ad.omid.VastRequestOptions

internal class AdResources(
    override val mediaType: AdConfig.MediaType? = null,
    val imageRequests: List<ImageRequest> = mutableListOf(),
    val videoAdsRequests: MutableList<VideoAdsRequest> = mutableListOf(),
    val resolvedLabelResources: MutableMap<String, LabelResource> = mutableMapOf(),
    val resolvedImageResources: MutableMap<String, ImageResource> = mutableMapOf(),
    val resolvedVideoResources: MutableMap<String, VideoResource> = mutableMapOf(),
    val resolvedMarkupResources: MutableMap<String, MarkupResource> = mutableMapOf(),
    val resolvedPropertyResources: MutableMap<String, PropertyResource> = mutableMapOf(),
    val resolvedTrackingResources: MutableMap<String, TrackingResource> = mutableMapOf(),
    val layout: VastRequestOptions? = null,
    val slots: List<NativeAdAssets> = emptyList()
) : NativeAdAssets {

    override fun getTextAsset(key: String): MarkupResource? {
        return resolvedMarkupResources[key]
    }

    override fun getOptionTextAsset(key: String): LabelResource? {
        return resolvedLabelResources[key]
    }
    override fun getLinkAsset(key: String): TrackingResource? {
        return resolvedTrackingResources[key]
    }

    override fun getImageAsset(key: String): ImageResource? {
        return resolvedImageResources[key]
    }

    override fun getVideoAsset(key: String): VideoResource? {
        return resolvedVideoResources[key]
    }

    override fun getNativeAd(key: String): NdaAdInfo? {
        // Order sets priority: with the same key in the label and image maps, the label wins, and
        // video is only reached when both miss; markup, property and tracking maps are never
        // searched here.
        return resolvedLabelResources[key] ?: resolvedImageResources[key] ?: resolvedVideoResources[key]
    }

    // Requests are matched by the "tag" value stored in their extras bundle.
    override fun getRequest(key: String): VideoAdsRequest? {
        // Linear scan where the first match wins if several requests share a tag. A request whose
        // extra is null never matches, since key is non-null.
        return videoAdsRequests.firstOrNull {
            it.extra?.getString("tag") == key
        }
    }

    /**
     * Icons are matched the same way as video requests, on the "tag" in extras, with the first
     * match in list order returned.
     */
    override fun getIconAsset(key: String): ImageRequest? {
        return imageRequests.firstOrNull {
            it.extras?.getString("tag") == key
        }
    }

    override fun getAssetOption(key: String): PropertyResource? {
        return resolvedPropertyResources[key]
    }

    /**
     * Returns the layout options passed in, or null when none were given.
     */
    override fun getAdChoices(): VastRequestOptions? = layout
    /**
     * Empty unless slots were supplied, so callers can iterate without a null check.
     */
    override fun getAssetList(): List<NativeAdAssets> = slots
}
