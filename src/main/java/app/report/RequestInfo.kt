/*
 * Holds request identifiers and renders them either as JSON or as one concatenated string; detail
 * is kept but appears in neither output.
 */
package app.report

import org.json.JSONObject

class RequestInfo(
    private val operator: String?,
    private val appVersion: String?,
    private val moduleName: String?,
    private val requestId: String?,
    val detail: String?
) {

    fun toJson(): String {
        val jsonObj = JSONObject()
        try {
            // Every key is always written, and a null value becomes an empty string.
            jsonObj.put("OP", operator ?: "")
            jsonObj.put("MN", moduleName ?: "")
            jsonObj.put("AV", appVersion ?: "")
            jsonObj.put("RID", requestId ?: "")
        } catch (e: Throwable) { }

        return jsonObj.toString().replace("\\", "")
    }

    override fun toString(): String {
        // No separators: "op", "m", "1.0" and null give "opm1.0".
        return (operator ?: "") + (moduleName ?: "") + (appVersion ?: "") + (requestId ?: "")
    }
}
