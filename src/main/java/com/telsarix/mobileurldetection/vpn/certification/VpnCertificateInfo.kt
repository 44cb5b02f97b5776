package com.telsarix.mobileurldetection.vpn.certification

import app.logging.VpnLog
import org.json.JSONException
import org.json.JSONObject

/**
 * alias (인증서의 별칭) 와 password (인증서의 비밀번호) 를 캡슐화하여 인증서를 조작할 수 있도록 돕는 클래스 입니다.
 *
 * @param alias 인증서의 별칭
 * @param password 인증서의 비밀번호
 * @param tm 인증서 정보의 타임스탬프입니다.
 */
data class VpnCertificateInfo(
    val alias: String,
    val password: String,
    val tm: Long
) {
    /**
     * Writes the three fields under the same keys that fromJson reads, so the output round-trips.
     */
    fun toJson(): String = JSONObject().apply {
        put(ALIAS_KEY, alias)
        put(PASSWORD_KEY, password)
        put(TM_KEY, tm)
    }.toString()

    companion object {
        private const val ALIAS_KEY = "alias"
        private const val PASSWORD_KEY = "password"
        private const val TM_KEY = "tm"

        // Returns null when the text isn't valid JSON or a key is missing or has the wrong type.
        // Only JSONException is caught, and the message is logged without the input.
        fun fromJson(json: String): VpnCertificateInfo? {
            return try {
                val jsonObject = JSONObject(json)
                val alias = jsonObject.getString(ALIAS_KEY)
                val password = jsonObject.getString(PASSWORD_KEY)
                val tm = jsonObject.getLong(TM_KEY)
                VpnCertificateInfo(alias, password, tm)
            } catch (e: JSONException) {
                // json 에는 비밀번호가 포함되므로 로그에 남기지 않습니다.
                VpnLog.error("json failed", JSONException("json failed").apply { stackTrace = e.stackTrace })
                null
            }
        }
    }
}
