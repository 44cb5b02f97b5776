package com.naver.gfpsdk.internal

import json.JsonParser
import org.json.JSONObject

/**
 * How a rewarded video behaves: a close button from the start (1 = yes), the seconds after which the
 * reward is granted, and whether leaving asks first (1 = yes).
 */
internal data class RewardSettings(val showCloseButton: Int, val rewardGrantSeconds: Long, val preventLeave: Int) {
    companion object : JsonParser<RewardSettings> {
        override fun parse(json: JSONObject?): RewardSettings? = json?.let {
            RewardSettings(it.optInt("showCloseButton"), it.optLong("rewardGrantSeconds"), it.optInt("preventLeave"))
        }
    }
}
