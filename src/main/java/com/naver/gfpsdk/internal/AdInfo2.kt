package com.naver.gfpsdk.internal

import json.JsonParser
import org.json.JSONObject

/**
 * The details of an ad: how long its provider may take to load it (0 or less: no limit), its
 * markup with the base address it loads from and its size, the provider's parameters, the template
 * a markup that is no whole page is put into, its ad choices and its creative; for a rewarded video, how
 * long it stays showable once loaded, its VAST and media load timeouts and its reward settings (0 or
 * less: not given); for a native ad, its style, its native data and, for a slots ad, the ads of its
 * slots.
 */
internal data class AdInfo2(
    val timeoutMillis: Long,
    val adm: String?,
    val baseUrl: String?,
    val responseSize: AdSize?,
    val params: Map<String, String>,
    val template: String?,
    val adChoice: AdChoice?,
    val creativeId: String?,
    val expirationDelay: Long = 0,
    val vastLoadTimeout: Long = 0,
    val videoLoadTimeout: Long = 0,
    val rewardSettings: RewardSettings? = null,
    val adStyle: AdStyle? = null,
    val nativeData: AdMetadata? = null,
    val adData: List<Ad> = emptyList(),
) {
    companion object : JsonParser<AdInfo2> {
        override fun parse(json: JSONObject?): AdInfo2? = json?.let {
            val params = it.optJSONObject("params")
            AdInfo2(
                it.optLong("timeoutMillis"),
                it.optString("adm").takeIf(String::isNotEmpty),
                it.optString("baseUrl").takeIf(String::isNotEmpty),
                AdSize.parse(it.optJSONObject("responseSize")),
                params?.keys()?.asSequence()?.associateWith { key -> params.optString(key) }.orEmpty(),
                it.optString("template").takeIf(String::isNotEmpty),
                AdChoice.parse(it.optJSONObject("adChoice")),
                it.optString("creativeId").takeIf(String::isNotEmpty),
                it.optLong("expirationDelay"),
                it.optLong("vastLoadTimeout"),
                it.optLong("videoLoadTimeout"),
                RewardSettings.parse(it.optJSONObject("rewardSettings")),
                AdStyle.parse(it.optJSONObject("adStyle")),
                AdMetadata.parse(it.optJSONObject("nativeData")),
                it.optJSONArray("adData")?.let { ads -> (0 until ads.length()).mapNotNull { i -> Ad.parse(ads.optJSONObject(i)) } }.orEmpty(),
            )
        }
    }
}
