/*
 * Models an analytics event and turns it into a JSONObject whose data map may hold nested,
 * mixed-type values. toJson writes the fixed fields and hands the data map to dataToJson, which
 * sends each value through toJsonValue. toJsonValue picks a conversion from the value's runtime
 * type and recurses through toJsonArray, mapToJson and bundleToJson for nested containers.
 * toString returns that JSON text.
 */
package app.analytics

import android.os.Bundle
import com.naver.ads.util.DateUtils
import java.util.Date
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONObject

/**
 * Event with a type, category, data map, optional message and timestamp that converts itself
 * into JSON.
 */
data class AnalyticsEvent @JvmOverloads constructor(
  val type: String,
  val category: String,
  val data: Map<String, Any?>,
  val message: String = "",
  val timestamp: Date = DateUtils.now()
) : JsonConvertible {


  /**
   * The order of the branches decides overlaps: a value that is both JsonConvertible and a
   * Collection or Map uses toJson, and a HeaderMapConvertible is caught before the Map branch.
   * Types not listed become their toString text.
   */
  private fun Any?.toJsonValue(): Any? {
    if (this == null) return null
    return when (this) {
      is JsonConvertible -> toJson()
      is JsonValueProvider -> jsonValue()
      is JSONObject, is JSONArray, is Number, is Boolean, is String -> this
      is Date -> DateUtils.toIsoString(this)
      is Collection<*> -> this.toJsonArray()
      is Array<*> -> this.asList().toJsonArray()
      is HeaderMapConvertible<*> -> toStringMap().mapToJson()
      is Map<*, *> -> this.mapToJson()
      is Bundle -> this.bundleToJson()
      is TimeZone -> this.id
      else -> toString()
    }
  }

  private fun Collection<*>.toJsonArray(): JSONArray = JSONArray().also { array ->
    forEach { element ->
      array.put(element.toJsonValue())
    }
  }

  override fun toJson(): JSONObject = JSONObject().also {
    it.put("type", type)
    it.put("category", category)
    it.put("data", dataToJson())
    // A blank message such as "" or "  " leaves out the message key entirely.
    if (message.isNotBlank()) it.put("message", message)
    it.put("timestamp", DateUtils.toIsoString(timestamp))
  }

  /**
   * If converting one value throws, that entry gets the raw value instead, so one bad value does
   * not fail the whole event.
   */
  private fun dataToJson(): JSONObject = JSONObject().also { dataMap ->
    data.forEach { entry ->
      dataMap.put(
        entry.key,
        runCatching { entry.value.toJsonValue() }.getOrDefault(entry.value)
      )
    }
  }

  fun Bundle.bundleToJson(): JSONObject = JSONObject().also { json ->
    keySet().forEach { key ->
      get(key)?.let { json.put(key, it.toJsonValue()) }
    }
  }

  private fun Map<*, *>.mapToJson(): JSONObject = JSONObject().also { json ->
    entries.forEach { entry ->
      val key = entry.key
      val value = entry.value
      // Entries whose key is not a String are dropped without notice.
      if (key is String) {
        json.put(key, value.toJsonValue())
      }
    }
  }

  /**
   * Any failure while building the JSON gives a fixed error string, so toString does not throw.
   */
  override fun toString(): String = runCatching {
    // Generate a JSON representation of the object.
    val jsonString = toJson().toString()

    return jsonString
  }.getOrDefault("Error forming toString output.")
}
