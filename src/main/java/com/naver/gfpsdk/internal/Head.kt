/*
 * Pairs a version string with a description string, built from JSON through parse or restored from
 * a Parcel in the order writeToParcel writes them.
 */
package com.naver.gfpsdk.internal

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import json.JsonParser
import org.json.JSONObject

@Keep
data class Head(val version: String, val description: String) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Version is written before description, and createFromParcel reads them back in that same
        // order.
        out.writeString(version)
        out.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object : JsonParser<Head> {

        internal const val KEY_VERSION = "version"
        internal const val KEY_DESCRIPTION = "description"

        @JvmField
        val CREATOR = object : Parcelable.Creator<Head> {

            override fun createFromParcel(parcel: Parcel): Head {
                // The !! on each read throws if the Parcel holds a null string at that position.
                return Head(
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Head?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        override fun parse(json: JSONObject?): Head? {
            // A null JSON object gives null and not an empty Head.
            json ?: return null
            return runCatching {
                // optString returns an empty string for a missing key, so a Head is built even
                // when both keys are absent.
                Head(
                    version = json.optString(KEY_VERSION),
                    description = json.optString(KEY_DESCRIPTION)
                )
            }.getOrNull()
        }
    }

}
