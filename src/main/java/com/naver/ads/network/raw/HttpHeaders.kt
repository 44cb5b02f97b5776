/*
 * Keeps HTTP headers in a mutable map keyed by the lowercased header name, so lookups, puts and
 * removes ignore case while each HttpHeader keeps its name as given. Putting a name that differs
 * only in case replaces the earlier entry. The headers can be iterated, turned into a string map
 * or JSON, and compared by map contents. They are written to a Parcel as a count followed by key
 * and header pairs.
 */
package com.naver.ads.network.raw

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.analytics.HeaderMapConvertible
import app.analytics.JsonConvertible
import org.json.JSONObject
import java.util.Locale

@Keep
class HttpHeaders : Parcelable, Iterable<HttpHeader>, HeaderMapConvertible<String>, JsonConvertible {
    val headers: MutableMap<String, HttpHeader>

    /**
     * Uses the given map as is, without lowercasing its keys, so lookups match only if the
     * caller's keys are already lowercased; the map is shared, not copied.
     */
    constructor(headers: MutableMap<String, HttpHeader>) {
        this.headers = headers
    }

    constructor() {
        headers = mutableMapOf()
    }

    constructor(headers: Iterable<HttpHeader>) {
        // Keys each header by its lowercased name; when two names match ignoring case, the later
        // header wins.
        this.headers = headers.associateBy { normalizeName(it.name) }.toMutableMap()
    }

    companion object HeaderName {
        const val CACHE_CONTROL = "Cache-Control"
        const val CONTENT_LENGTH = "Content-Length"
        const val CONTENT_TYPE = "Content-Type"
        const val CONTENT_ENCODING = "Content-Encoding"
        const val ACCEPT = "Accept"
        const val ACCEPT_CHARSET = "Accept-Charset"
        const val ACCEPT_ENCODING = "Accept-Encoding"
        const val ACCEPT_LANGUAGE = "Accept-Language"
        const val ACCESS_CONTROL_REQUEST_HEADERS = "Access-Control-Request-Headers"
        const val ACCESS_CONTROL_REQUEST_METHOD = "Access-Control-Request-Method"
        const val AUTHORIZATION = "Authorization"
        const val CONNECTION = "Connection"
        const val COOKIE = "Cookie"
        const val USER_AGENT = "User-Agent"

        const val ACCEPT_RANGES = "Accept-Ranges"
        const val ACCESS_CONTROL_ALLOW_HEADERS = "Access-Control-Allow-Headers"
        const val ACCESS_CONTROL_ALLOW_METHODS = "Access-Control-Allow-Methods"
        const val ACCESS_CONTROL_ALLOW_ORIGIN = "Access-Control-Allow-Origin"

        @JvmField
        val CREATOR: Parcelable.Creator<HttpHeaders> = Creator()
    }

    operator fun component1(): MutableMap<String, HttpHeader> = headers

    /**
     * The new instance shares this map unless another is passed, so changes show through both.
     */
    fun copy(
        headers: MutableMap<String, HttpHeader> = this.headers
    ) = HttpHeaders(headers)

    override fun iterator(): Iterator<HttpHeader> = headers.values.iterator()

    // Header names are stored lowercased so lookups ignore case.
    fun normalizeName(name: String): String = name.lowercase(Locale.ROOT)

    fun getHeader(name: String) = headers[normalizeName(name)]

    fun getCount() = headers.size

    fun getValue(name: String): String? = getHeader(name)?.value

    fun getValues(name: String) = getHeader(name)?.splitValues()

    /**
     * Replaces any existing header of that name regardless of case and returns this for chaining.
     */
    fun putHeader(name: String, value: String?): HttpHeaders {
        headers[normalizeName(name)] = HttpHeader(name, value)
        return this
    }

    fun putPair(pair: Pair<String, String>): HttpHeaders {
        headers[normalizeName(pair.first)] = HttpHeader(pair.first, pair.second)
        return this
    }

    fun removeHeader(name: String) = headers.remove(normalizeName(name))

    /**
     * Destructures each HttpHeader into its stored name and value and drops null values; keys keep
     * their original case.
     */
    override fun toStringMap() = mapNotNull { (key, value) -> value?.let { key to value } }.toMap()

    override fun toJson(): JSONObject {
        // Any exception while building the object yields an empty JSONObject instead.
        return runCatching {
            JSONObject().apply {
                // Lowercases the keys here because toStringMap keeps their original case.
                toStringMap().forEach { (key, value) ->
                    put(normalizeName(key), value)
                }
            }
        }.getOrDefault(JSONObject())
    }

    override fun toString(): String {
        return headers.values.joinToString(", ") { header ->
            "${header.name}=${header.value}"
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HttpHeaders) return false

        // HttpHeader is a data class, so equality also compares the case of each stored name and
        // its value.
        if (headers != other.headers) return false

        return true
    }

    override fun hashCode(): Int {
        return headers.hashCode()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val headerCountData = headers.size
        dest.writeInt(headerCountData)
        // Writes the lowercased map key, then the header's own name and value, which the Creator
        // reads back in this order.
        headers.forEach { (key, value) ->
            dest.writeString(key)
            value.writeToParcel(dest, flags)
        }
    }

    class Creator : Parcelable.Creator<HttpHeaders> {
        override fun createFromParcel(parcel: Parcel): HttpHeaders {
            val headerCountData = parcel.readInt()
            val headersData = mutableMapOf<String, HttpHeader>()
            repeat(headerCountData) {
                // Map keys come back exactly as written, already lowercased, so no normalization
                // is repeated.
                headersData[parcel.readString()!!] = HttpHeader.createFromParcel(parcel)
            }
            return HttpHeaders(headersData)
        }

        override fun newArray(size: Int): Array<HttpHeaders?> = arrayOfNulls(size)
    }
}
