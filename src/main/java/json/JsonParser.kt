package json

import org.json.JSONObject

/**
 * Builds a model object from its JSON form; null when the JSON is missing or cannot be read.
 */
interface JsonParser<T> {
    fun parse(json: JSONObject?): T?
}
