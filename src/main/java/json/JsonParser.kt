package json

import org.json.JSONArray
import org.json.JSONObject

/**
 * Builds a model object from its JSON form; null when the JSON is missing or cannot be read.
 */
interface JsonParser<T> {
    fun parse(json: JSONObject?): T?

    /**
     * The objects of the array parsed one by one; entries that are no object or give no model are
     * left out, and a missing array gives an empty list.
     */
    fun <R> parseList(array: JSONArray?, parse: (JSONObject) -> R?): List<R> =
        (0 until (array?.length() ?: 0)).mapNotNull { index -> array?.optJSONObject(index)?.let(parse) }

    /**
     * The array's entries as strings; a missing array gives an empty list.
     */
    fun toStringList(array: JSONArray?): List<String> =
        (0 until (array?.length() ?: 0)).map { index -> array!!.optString(index) }
}
