package com.zenvitec.buzzad.benefit.core.models

import com.google.gson.Gson
import com.zenvitec.buzzad.benefit.core.ad.AdRevenueType
import com.zenvitec.lib.apiclient.feature.ad.AdEntity

/** An ad of the feed, built from the reward server's [AdEntity]. */
class Ad(
    val id: Long,
    val name: String?,
    val revenueType: String?,
    val creative: Creative?,
    /** The points the user gets for this ad. */
    val reward: Int,
    /** The ad's landing page. */
    val clickUrl: String?,
    /** Urls called once when the ad is shown. */
    val impressionUrls: List<String> = emptyList(),
    /** Urls called when the ad is clicked. */
    val clickBeacons: List<String> = emptyList(),
    /** The campaign's extra data and payload, handed back with its video click. */
    val extra: Map<String, String> = emptyMap(),
    val payload: String? = null,
    /** The product a shopping (CPS) ad sells. */
    val product: Product? = null
) {
    var isImpressed: Boolean = false
        private set

    fun markAsImpressed() {
        isImpressed = true
    }

    val title: String? get() = (creative as? CreativeNative)?.title
    val description: String? get() = (creative as? CreativeNative)?.description
    val iconUrl: String? get() = (creative as? CreativeNative)?.iconUrl
    val callToAction: String? get() = (creative as? CreativeNative)?.callToAction
    val isActionType: Boolean get() = AdRevenueType.isActionType(revenueType)


    companion object {
        private val gson = Gson()

        /** Creative classes by the "type" the server gives; other types carry no creative here. */
        private val creativeTypes = mapOf(
            "NATIVE" to CreativeNative::class.java,
            "WEB" to CreativeWeb::class.java,
            "VIDEO" to CreativeVastVideo::class.java,
            "SDK" to CreativeSdk::class.java,
            "SDK_BANNER" to CreativeBannerSdk::class.java
        )

        @JvmStatic
        fun creativeOf(raw: Map<String, Any>?): Creative? {
            val type = creativeTypes[raw?.get("type")] ?: return null
            return gson.fromJson(gson.toJsonTree(raw), type)
        }

        @JvmStatic
        fun fromEntity(entity: AdEntity): Ad =
            Ad(entity.id, entity.name, entity.revenueType, creativeOf(entity.rawCreative), entity.reward, entity.clickUrl,
                entity.impressionTrackers.orEmpty(), entity.clickTrackers.orEmpty(),
                entity.extra.orEmpty(), entity.payload, entity.product)
    }
}
