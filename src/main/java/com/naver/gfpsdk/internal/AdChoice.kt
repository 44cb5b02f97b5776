/*
 * Holds a privacy text and a mute text read from a JSON object, and carries them through a Parcel.
 * Parsing reads the "priv" and "mute" keys, while writeToParcel writes privacy and then mute, the
 * same order in which CREATOR reads them back.
 */
package com.naver.gfpsdk.internal

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import json.JsonParser
import org.json.JSONObject

/**
 * A class representing an AdChoice response.
 *
 * **AdChoice** holds two things: a privacy text and a mute text.
 *
 * @property privacy Privacy's text
 * @property mute Mute's text
 */
@Keep
internal data class AdChoice(
    private val privacy: String,
    private val mute: String
) : Parcelable {
    val muteText: String
        get() = mute
    val privacyText: String
        get() = privacy

    companion object : JsonParser<AdChoice> {
        const val KEY_PRIVACY = "priv"
        const val KEY_MUTE = "mute"

        @JvmStatic
        override fun parse(json: JSONObject?): AdChoice? {
            if (json == null) return null
            // optString returns an empty string for a missing key, so an object lacking either key
            // still yields an AdChoice rather than null.
            runCatching {
                return AdChoice(
                    privacy = json.optString(KEY_PRIVACY),
                    mute = json.optString(KEY_MUTE)
                )
            }.getOrElse {
                return null
            }
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<AdChoice> {
            // orEmpty turns a null string read from the parcel into an empty one, since both
            // fields are non-null.
            override fun createFromParcel(parcel: Parcel) =
                AdChoice(
                    privacy = parcel.readString().orEmpty(),
                    mute = parcel.readString().orEmpty()
                )

            override fun newArray(size: Int) = arrayOfNulls<AdChoice>(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(privacy)
        dest.writeString(mute)
    }

    override fun describeContents() = 0
}
