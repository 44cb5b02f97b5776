/*
 * Collects the fields of a leakage scan request and serializes them to JSON, adding each optional
 * field only when it is non-null.
 */
package app.report

import com.telsarix.msgclient.DeviceUtils
import org.json.JSONObject
import java.util.Locale

class LeakageScanInfo(
    private val address: String,
    private val trackingId: String? = null,
    private val locale: Locale? = null,
    private val otp: String? = null,
    private val baseTime: Long? = null,
    private val sinceDate: Long? = null,
    private val seenType: Int? = null
) {

    fun toJson(): String {
        val jsonObj = JSONObject()
        try {
            jsonObj.put("EA", address)
            trackingId?.let { jsonObj.put("TI", it) }
            // Only the language part of the locale is sent, e.g. "en" for an English locale.
            locale?.let { jsonObj.put("LN", it.language) }
            otp?.let { jsonObj.put("OTP", it) }
            baseTime?.let { jsonObj.put("BT", it) }
            sinceDate?.let { jsonObj.put("SD", it) }
            // "TF" : FirstSeenTime 0, LastSeenTime 1
            seenType?.let { jsonObj.put("TF", if (it == 1) "lastSeen" else "firstSeen") }
        } catch (t: Throwable) {
            // 보고 정보를 넣다가 예외가 생기면 아무거나(json을 변환할 수 있는....) 전송 시도
        }

        // Strips every backslash from the serialized text, so an escape such as \/ becomes /; the
        // same string is logged and returned.
        val replacedJson = jsonObj.toString().replace("\\", "")
        DeviceUtils.HELPER.ignore("LeakageScanInfo, json: $replacedJson")
        return replacedJson
    }
}
