/*
 * Holds one ad failure as an error type, sub-code, message and result stat, and carries it across
 * components as JSON or through a Parcel. The numeric errorCode is not passed in; it is derived
 * from errorType when the object is built. toString is built on toJson, and the Parcel write order
 * must match the read order in CREATOR. The create factory is the shorter entry point and supplies
 * defaults for message and stat.
 */
package com.naver.gfpsdk

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import org.json.JSONException
import org.json.JSONObject

/**
 * GFP 오류를 나타냅니다.
 */
@Keep
data class GfpError(
    /**
     * GFP Error type, 오류의 유형을 나타냅니다.
     */
    val errorType: GfpErrorCode,

    /**
     * 오류의 서브 코드를 나타냅니다.
     */
    val errorSubCode: String,

    /**
     * 오류의 상세 메시지를 나타냅니다.
     */
    val errorMessage: String,

    /**
     * GFP SDK의 실패 요청의 상태 값을 나타냅니다.
     */
    val stat: AdResultCode
) : Parcelable {

    /**
     * GFP 오류의 코드를 나타냅니다.
     */
    val errorCode: Int

    init {
        // errorCode sits outside the primary constructor, so equals, hashCode and copy ignore it,
        // and every new instance re-derives it, including one rebuilt from a Parcel.
        errorCode = errorType.code
    }

    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("errorCode", errorCode)
            put("errorSubCode", errorSubCode)
            put("errorMessage", errorMessage)
            put("stat", stat)
        }
    }

    override fun toString(): String {
        // A JSONException from toJson is caught here and replaced by the fixed fallback text, so
        // toString itself does not throw.
        return runCatching { toJson().toString(2) }.getOrDefault("Error forming toString output.")
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Enums travel by name so createFromParcel can rebuild them with valueOf; these four
        // strings must keep the same order as the reads there.
        out.writeString(errorType.name)
        out.writeString(errorSubCode)
        out.writeString(errorMessage)
        out.writeString(stat.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GfpError> = object : Parcelable.Creator<GfpError> {
            override fun createFromParcel(parcel: Parcel): GfpError {
                // The !! on each readString throws if the field is null, and valueOf throws if a
                // name matches no enum constant.
                return GfpError(
                    errorType = GfpErrorCode.valueOf(parcel.readString()!!),
                    errorSubCode = parcel.readString()!!,
                    errorMessage = parcel.readString()!!,
                    stat = AdResultCode.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<GfpError?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * JvmOverloads gives Java callers overloads taking two, three or four arguments, with
         * omitted trailing ones treated as null.
         */
        @JvmStatic
        @JvmOverloads
        fun create(
            errorType: GfpErrorCode,
            errorSubType: String,
            errorMessage: String? = null,
            stat: AdResultCode? = null
        ): GfpError {
            // A null message falls back to errorType.message, and a null stat falls
            // back to AdResultCode.ERROR.
            return GfpError(
                errorType = errorType,
                errorSubCode = errorSubType,
                errorMessage = errorMessage ?: errorType.message,
                stat = stat ?: AdResultCode.ERROR
            )
        }
    }
}
