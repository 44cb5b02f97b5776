package app.analytics

/**
 * A value that gives its own JSON form (a JSONObject, JSONArray or plain value) for event data.
 */
interface JsonValueProvider {
    fun jsonValue(): Any?
}
