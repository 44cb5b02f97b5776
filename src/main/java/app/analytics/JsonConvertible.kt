package app.analytics

import org.json.JSONObject

/**
 * A value that writes itself as a JSON object.
 */
interface JsonConvertible {
    fun toJson(): JSONObject
}
