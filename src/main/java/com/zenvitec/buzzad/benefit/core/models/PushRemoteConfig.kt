/*
 * Gson model of push remote configs. The hour lookup returns the first entry whose hour matches,
 * or null if none matches.
 */
package com.zenvitec.buzzad.benefit.core.models

import com.google.gson.annotations.SerializedName

data class PushRemoteConfig(@SerializedName("configs") val configs: List<PushRemoteConfigEntry>) {

    fun getPushRemoteConfigEntity(hour: Int): PushRemoteConfigEntry? {
        return configs.find { it.getHour() == hour }
    }
}
