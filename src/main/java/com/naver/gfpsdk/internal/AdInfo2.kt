package com.naver.gfpsdk.internal

import json.JsonParser
import org.json.JSONObject

/**
 * The details of an ad: how long its provider may take to load it (0 or less: no limit).
 */
data class AdInfo2(val timeoutMillis: Long) {
    companion object : JsonParser<AdInfo2> {
        override fun parse(json: JSONObject?): AdInfo2? = json?.let { AdInfo2(it.optLong("timeoutMillis")) }
    }
}
