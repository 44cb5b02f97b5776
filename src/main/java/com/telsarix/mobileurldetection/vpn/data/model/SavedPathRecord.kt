/*
 * Stores a saved path and storage type and round-trips them through a JSON object keyed savedPath
 * and savedType. Parsing failures are logged and turned into null instead of thrown.
 */
package com.telsarix.mobileurldetection.vpn.data.model

import app.logging.VpnLog
import org.json.JSONException
import org.json.JSONObject

data class SavedPathRecord(
    val savedPath: String = "",
    val savedType: CertStorage = CertStorage.NONE
) {
    override fun toString(): String {
        return "CertificationPath(savedPath=$savedPath, savedType=$savedType)"
    }

    fun toJson(): String {
        val jsonObject = JSONObject()
        jsonObject.put(SAVED_PATH_KEY, savedPath)
        // Writes the enum name so fromJson can restore it with valueOf; renaming a CertStorage
        // constant makes previously saved JSON fail to parse.
        jsonObject.put(SAVED_TYPE_KEY, savedType.name)
        return jsonObject.toString()
    }

    companion object {
        private const val SAVED_PATH_KEY = "savedPath"
        private const val SAVED_TYPE_KEY = "savedType"

        // Returns null when the JSON cannot be parsed.
        fun fromJson(json: String): SavedPathRecord? {
            return try {
                val jsonObject = JSONObject(json)
                SavedPathRecord(
                    jsonObject.getString(SAVED_PATH_KEY),
                    CertStorage.valueOf(jsonObject.getString(SAVED_TYPE_KEY))
                )
            } catch (e: JSONException) {
                // Malformed text and missing keys both end here; the raw JSON is logged with the
                // error.
                VpnLog.error(e.message + ", json failed : " + json, e)
                null
            } catch (e: IllegalArgumentException) {
                VpnLog.error(e.message + ", json failed : " + json, e)
                null
            }
        }
    }
}
