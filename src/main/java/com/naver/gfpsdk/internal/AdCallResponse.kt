package com.naver.gfpsdk.internal

import json.JsonParser
import org.json.JSONObject

/**
 * The ad server's answer to an ad call (its request id): the ads to mediate in order, the response's event trackers
 * and SDK settings, and the keywords it asks to include or exclude in later calls. A value the
 * answer leaves out is empty (0 for the numbers).
 */
internal data class AdCallResponse(
    val requestId: String,
    val ads: List<Ad>,
    val eventTracking: EventTracking?,
    val sdkConfig: SdkConfig?,
    val gfpNo: Int,
    val videoSkipMin: Int,
    val videoSkipAfter: Int,
    val keywords: List<String>,
    val excludedKeywords: List<String>,
) {
    companion object : JsonParser<AdCallResponse> {
        override fun parse(json: JSONObject?): AdCallResponse? = json?.let {
            AdCallResponse(
                it.optString("requestId"),
                parseList(it.optJSONArray("ads")) { ad -> Ad.parse(ad) },
                EventTracking.parse(it.optJSONObject("eventTracking")),
                SdkConfig.parse(it.optJSONObject("sdkConfig")),
                it.optInt("gfpNo"),
                it.optInt("videoSkipMin"),
                it.optInt("videoSkipAfter"),
                toStringList(it.optJSONArray("keywords")),
                toStringList(it.optJSONArray("excludedKeywords")),
            )
        }

        @JvmStatic
        fun parseOrNull(json: JSONObject?): AdCallResponse? = runCatching { parse(json) }.getOrNull()
    }
}
