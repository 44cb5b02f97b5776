/*
 * Reads a JSON remote-config string to decide whether leakage inspection is enabled.
 */
package com.telsarix.v3mobilesecurity.ixrolix.data

import app.remoteconfig.RemoteUtil
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * 개인정보 유출 검사 기능 설정
 */
class LeakageInspectionSetting {

    class ActivationConfig(
        @SerializedName("activation")
        val activation: Int = 1 // 비활성: 0, 활성: 1
    )

    /**
     * 설정 값에 따라 기능 활성화 여부 결정
     */
    fun isLeakageInspectionEnabled(): Boolean {
        val configValue = RemoteUtil.getString("vmd_android_personal_info_leakage_inspection")
        val config = try {
            // A null parse result or any exception falls back to activation 1, so only a parsed
            // value other than 1 turns the feature off.
            Gson().fromJson<ActivationConfig>(configValue, ActivationConfig::class.java) ?: ActivationConfig()
        } catch (e: Exception) {
            ActivationConfig()
        }
        return config.activation == 1
    }
}
