package com.zenvitec.lib.apiclient.feature.ad

import com.google.gson.annotations.SerializedName

/**
 * One ad of the reward server's ad list (AdsResponse.ads), as sent. The creative stays a raw map
 * until [com.zenvitec.buzzad.benefit.core.models.Ad.creativeOf] reads its "type".
 */
data class AdEntity(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("revenue_type") val revenueType: String? = null,
    @SerializedName("creative") val rawCreative: Map<String, Any>? = null,
    @SerializedName("reward") val reward: Int = 0,
    @SerializedName("click_url") val clickUrl: String? = null,
    @SerializedName("impression_trackers") val impressionTrackers: List<String>? = null,
    @SerializedName("click_trackers") val clickTrackers: List<String>? = null,
    @SerializedName("extra") val extra: Map<String, String>? = null,
    @SerializedName("payload") val payload: String? = null,
    @SerializedName("product") val product: com.zenvitec.buzzad.benefit.core.models.Product? = null
)
