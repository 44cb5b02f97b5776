/*
 * Models the initialization payload, which is built from JSON, written back out as JSON text, and
 * passed around as an Android Parcelable. Each type's companion parse reads a JSONObject, and any
 * exception inside it turns into a null result. The top-level parse delegates the nested objects
 * to Provider, LogConfig and Error. For parcels, each writeToParcel and its matching Creator must
 * handle fields in the same order. A nullable nested object is preceded by an int flag, 0 when
 * absent and 1 when present.
 */
package com.naver.gfpsdk.internal

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.naver.gfpsdk.mediation.ProviderType
import json.JsonParser
import org.json.JSONObject
import ad.omid.RenderType

@Keep
data class InitializationResponse(
    val uid: String?,
    val providers: List<Provider>,
    val logConfig: LogConfig?,
    val error: Error?,
    val lastTimestamp: Long,
    val invalidRenderTypes: List<String> = emptyList(),
    val nac: String
) : Parcelable {
    companion object : JsonParser<InitializationResponse> {
        const val KEY_UID = "uid"
        const val KEY_PROVIDERS = "providers"
        const val KEY_LOG_CONFIG = "logConfig"
        const val KEY_ERROR = "error"
        const val KEY_SDK_INIT_LAST_UPDATE_MILLIS = "sdkInitLastUpdateMillis"
        const val KEY_INVALID_RENDER_TYPES = "invalidRenderTypes"
        const val KEY_NAC = "nac"
        const val EMPTY_JSON = "{}"

        @JvmField
        val CREATOR: Parcelable.Creator<InitializationResponse> = InitializationResponseCreator()

        @JvmStatic
        override fun parse(json: JSONObject?) = json?.runCatching {
            // org.json's optString returns an empty string for a missing key, so a parsed uid is
            // never null, only possibly empty.
            val uid = optString(KEY_UID)
            val providers = parseList(optJSONArray(KEY_PROVIDERS)) {
                Provider.parse(it)
            }
            val logConfig = LogConfig.parse(optJSONObject(KEY_LOG_CONFIG))
            val error = Error.parse(optJSONObject(KEY_ERROR))
            val lastTimestamp =
                optLong(KEY_SDK_INIT_LAST_UPDATE_MILLIS, 0)
            val invalidRenderTypes = toStringList(optJSONArray(KEY_INVALID_RENDER_TYPES))
            val nac = optString(KEY_NAC)
            InitializationResponse(
                uid,
                providers,
                logConfig,
                error,
                lastTimestamp,
                invalidRenderTypes,
                nac
            )
        }?.getOrNull()
    }

    /**
     * Entries that fromRenderType cannot map are dropped. For example, three invalid render types
     * of which only one maps give a one-element list.
     */
    fun getProviderTypes(): List<ProviderType> = invalidRenderTypes
        .mapNotNull {
            ProviderType.fromRenderType(it)
        }

    // Serializes this response back into its JSON form.
    fun toJsonString(): String = StringBuilder()
        .append("{")
        .apply {
            // Each optional section ends with a ", " separator, so the always-written
            // sdkInitLastUpdateMillis field can follow whichever sections came before it. An empty
            // uid is omitted like a null one.
            uid?.takeIf { it.isNotEmpty() }?.let {
                append("\"uid\":\"$it\", ")
            }
            providers.takeIf { it.isNotEmpty() }?.let {
                append("\"providers\": [")
                // mapIndexed is used only for its index, to put a comma before every provider
                // except the first.
                it.mapIndexed { index, provider ->
                    if (index > 0) {
                        append(", ")
                    }
                    append("""{"type":"${provider.type}","initPlaceId":"${provider.initPlaceId}"""")
                    provider.additionalInfo?.takeIf { it.isNotEmpty() }?.let {
                        // For one entry {"k": ["a", "b"]}, this emits "additionalInfo":{"k":
                        // ["a","b"]}. The inner joinToString puts "\",\"" between values, so each
                        // value ends up quoted.
                        append(",\"additionalInfo\":${it.map { "{\"${it.key}\": [\"${it.value.joinToString("\",\"")}\"]}" }.joinToString(",")}")
                    }
                    append("}")
                }
                append("], ")
            }
            // Only crashReportEnable is emitted, since it is the sole field of LogConfig.
            logConfig?.let {
                append("\"logConfig\": {\"crashReportEnable\": ${it.crashReportEnable}}, ")
            }
            error?.let {
                append("\"error\": {\"code\": ${it.code}, \"message\": \"${it.message}\"},")
            }
            append("\"sdkInitLastUpdateMillis\":$lastTimestamp,")
            append("\"invalidRenderTypes\":$invalidRenderTypes,")
            append("\"nac\":\"$nac\"")
            append("}")
        }
        .toString()

    override fun toString(): String =
        "InitializationResponse(uid=$uid, providers=$providers, logConfig=$logConfig, error=$error," +
            " lastTimestamp=$lastTimestamp, invalidRenderTypes=$invalidRenderTypes," +
            " nac=$nac)"

    override fun describeContents(): Int = 0

    /**
     * The order here is uid, provider count, providers, flag plus logConfig, flag plus error,
     * timestamp, render types, nac. InitializationResponseCreator reads in exactly this order, so
     * changing one side without the other misaligns every later read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(uid)
        out.writeInt(providers.size)
        providers.forEach { it.writeToParcel(out, flags) }
        // The flag lets the reader know whether a LogConfig body follows. A null writes only the
        // 0.
        if (logConfig == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The smart cast to non-null works because logConfig is a val checked just above.
            logConfig.writeToParcel(out, flags)
        }
        if (error == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            error.writeToParcel(out, flags)
        }
        out.writeLong(lastTimestamp)
        out.writeStringList(invalidRenderTypes)
        out.writeString(nac)
    }

    @Keep
    data class Provider(
        val type: String,
        val initPlaceId: String,
        val additionalInfo: Map<String, List<String>>?,
    ) : Parcelable {
        companion object : JsonParser<Provider> {
            const val KEY_TYPE = "type"
            const val KEY_INIT_PLACE_ID = "initPlaceId"
            const val KEY_ADDITIONAL_INFO = "additionalInfo"

            @JvmField
            val CREATOR: Parcelable.Creator<Provider> = ProviderCreator()

            @JvmStatic
            override fun parse(json: JSONObject?) = json?.runCatching {
                val type = optString(KEY_TYPE)
                val initPlaceId = optString(KEY_INIT_PLACE_ID)
                val additionalInfo = optJSONObject(KEY_ADDITIONAL_INFO)?.let { jsonObj ->
                    val map: MutableMap<String, List<String>> = mutableMapOf()
                    // getJSONArray throws when a value is not an array. runCatching then turns the
                    // whole Provider into null, not just that entry.
                    jsonObj.keys().forEach { key ->
                        map[key] = toStringList(jsonObj.getJSONArray(key))
                    }
                    map
                }
                Provider(
                    type,
                    initPlaceId,
                    additionalInfo
                )
            }?.getOrNull()
        }

        /**
         * Both accessors interpret the same type string, once as a mediation provider and once as
         * a render type. Either may return null for an unrecognised value.
         */
        fun getProviderType(): ProviderType? = ProviderType.fromRenderType(type)

        fun getRenderType(): RenderType? = RenderType.parse(type)

        override fun describeContents(): Int = 0

        /**
         * After the two strings comes a presence flag. When the map exists, its size follows, then
         * each key paired with its value list. ProviderCreator mirrors this layout.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(type)
            out.writeString(initPlaceId)
            if (additionalInfo == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(additionalInfo.size)
                additionalInfo.forEach {
                    out.writeString(it.key)
                    out.writeStringList(it.value)
                }
            }
        }

        class ProviderCreator : Parcelable.Creator<Provider> {
            override fun newArray(size: Int): Array<out Provider?> = arrayOfNulls(size)

            override fun createFromParcel(parcel: Parcel): Provider {
                val type = parcel.readString()!!
                val initPlaceId = parcel.readString()!!
                val additionalInfo: MutableMap<String, List<String>>? =
                    parcel.readInt().takeIf { it != 0 }?.let {
                        val size = parcel.readInt()
                        // LinkedHashMap keeps the pairs in the order they were written.
                        val map: MutableMap<String, List<String>> = LinkedHashMap(size)
                        repeat(size) {
                            // The non-null assertions match writeToParcel, which always writes a
                            // key and a list for each entry.
                            map[parcel.readString()!!] = parcel.createStringArrayList()!!
                        }
                        map
                    }
                return Provider(
                    type,
                    initPlaceId,
                    additionalInfo
                )
            }
        }
    }

    @Keep
    data class LogConfig(val crashReportEnable: Boolean) : Parcelable {
        companion object : JsonParser<LogConfig> {
            const val KEY_CRASH_REPORT_ENABLE = "crashReportEnable"

            @JvmField
            val CREATOR: Parcelable.Creator<LogConfig> = LogConfigCreator()

            @JvmStatic
            override fun parse(json: JSONObject?) = json?.runCatching {
                // optBoolean yields false when the key is absent.
                LogConfig(optBoolean(KEY_CRASH_REPORT_ENABLE))
            }?.getOrNull()
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The boolean is stored as 1 or 0, and LogConfigCreator reads any nonzero value back
            // as true.
            out.writeInt(if (crashReportEnable) 1 else 0)
        }

        class LogConfigCreator : Parcelable.Creator<LogConfig> {
            override fun newArray(size: Int): Array<out LogConfig?> = arrayOfNulls(size)

            override fun createFromParcel(parcel: Parcel) = LogConfig(
                crashReportEnable = parcel.readInt() != 0
            )
        }
    }

    @Keep
    data class Error(val code: Int, val message: String) : Parcelable {
        companion object : JsonParser<Error> {
            const val KEY_CODE = "code"
            const val KEY_MESSAGE = "message"

            @JvmField
            val CREATOR: Parcelable.Creator<Error> = ErrorCreator()

            @JvmStatic
            override fun parse(json: JSONObject?) = json?.runCatching {
                // A missing or non-numeric code falls back to 0, and a missing message becomes an
                // empty string.
                val code = optInt(KEY_CODE)
                val message = optString(KEY_MESSAGE)
                Error(code, message)
            }?.getOrNull()
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(code)
            out.writeString(message)
        }

        class ErrorCreator : Parcelable.Creator<Error> {
            override fun newArray(size: Int): Array<out Error?> = arrayOfNulls(size)

            /**
             * Named arguments are evaluated in the order written, so code is read before message,
             * matching writeToParcel.
             */
            override fun createFromParcel(parcel: Parcel) = Error(
                code = parcel.readInt(),
                message = parcel.readString()!!
            )
        }
    }

    class InitializationResponseCreator : Parcelable.Creator<InitializationResponse> {
        override fun newArray(size: Int): Array<out InitializationResponse?> = arrayOfNulls(size)

        /**
         * Fields are read in the order writeToParcel emits them. Each nested Creator consumes
         * exactly the fields its own writeToParcel wrote.
         */
        override fun createFromParcel(parcel: Parcel): InitializationResponse {
            val uid = parcel.readString()
            val providerSize: Int = parcel.readInt()
            val providers: MutableList<Provider> = ArrayList(providerSize)
            // Every iteration consumes one full Provider record, flag and map included, before the
            // next provider is read.
            repeat(providerSize) {
                providers.add(Provider.CREATOR.createFromParcel(parcel))
            }
            val logConfig: LogConfig? =
                if (parcel.readInt() == 0) null else LogConfig.CREATOR.createFromParcel(parcel)
            val error: Error? = if (parcel.readInt() == 0) null else Error.CREATOR.createFromParcel(parcel)
            val lastTimestamp = parcel.readLong()
            val invalidRenderTypes = parcel.createStringArrayList()
            // nac is read last, and the non-null constructor parameter is why it gets a non-null
            // assertion below.
            val nac = parcel.readString()
            return InitializationResponse(
                uid,
                providers,
                logConfig,
                error,
                lastTimestamp,
                invalidRenderTypes,
                nac!!
            )
        }
    }
}
