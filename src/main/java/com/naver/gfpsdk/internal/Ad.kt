package com.naver.gfpsdk.internal

import json.JsonParser
import org.json.JSONObject

/**
 * One ad of an ad call response: the provider that serves it, how it is rendered and its details.
 * A value the response leaves out is empty (a max redirect below 1 means the default).
 */
data class Ad(
    val providerName: String,
    val creativeType: String,
    val renderType: String,
    val maxRedirect: Int,
    val adInfo: AdInfo2?,
) {
    companion object : JsonParser<Ad> {
        override fun parse(json: JSONObject?): Ad? = json?.let {
            Ad(
                it.optString("providerName"),
                it.optString("creativeType"),
                it.optString("renderType"),
                it.optInt("maxRedirect"),
                AdInfo2.parse(it.optJSONObject("adInfo")),
            )
        }
    }
}
