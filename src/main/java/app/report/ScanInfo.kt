/*
 * Serializes one scan result to JSON, formatting the scan time through DeviceUtils and adding the
 * monitor and PNB values only when they are present.
 */
package app.report

import com.telsarix.msgclient.DeviceUtils
import org.json.JSONObject

class ScanInfo(
    val scanTime: Long,
    val content: String,
    val pkgName: String,
    val monitorName: String?,
    val pnbValue: String?
) {
    fun toJson(): String {
        val jsonObj = JSONObject()
        try {
            jsonObj.put("MRT", DeviceUtils().formatTimestamp(scanTime))
            jsonObj.put("OM", content)
            jsonObj.put("PNM", pkgName)
            monitorName?.let { jsonObj.put("MON", it) }
            pnbValue?.let { jsonObj.put("PNB", it) }
        } catch (t: Throwable) {
            // 보고 정보를 넣다가 예외가 생기면 아무거나(json을 변환할 수 있는....) 전송 시도
        }

        // Unlike the other report classes, this output keeps its backslashes.
        val json = jsonObj.toString()
        DeviceUtils.HELPER.ignore("ScanInfo, json: $json")
        return json
    }
}
