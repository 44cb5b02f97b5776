/*
 * Holds an id and key pair that is parsed from JSON and passed between Android components through
 * a Parcel.
 */
package com.naver.gfpsdk.internal

import android.os.Parcel
import android.os.Parcelable
import json.JsonParser
import org.json.JSONObject

internal data class AdStyleVisual(
    val id: String,
    val key: String,
) : Parcelable {
    companion object : JsonParser<AdStyleVisual> {
        const val KEY_ID = "id"
        const val KEY_KEY = "key"

        /**
         * JvmField exposes CREATOR as a static field, which Android requires to rebuild the object
         * from a Parcel.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdStyleVisual> {
            override fun createFromParcel(parcel: Parcel): AdStyleVisual {
                // Reads in the same order that writeToParcel writes, and a null string throws
                // here.
                return AdStyleVisual(
                    parcel.readString()!!,
                    parcel.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<AdStyleVisual?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        override fun parse(json: JSONObject?): AdStyleVisual? {
            if (json == null) {
                return null
            }

            // A missing key makes getString throw, and runCatching turns that into null, while
            // optString lets a missing id through.
            return runCatching {
                val id = json.optString(KEY_ID)
                val key = json.getString(KEY_KEY)
                AdStyleVisual(id, key)
            }.getOrNull()
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(key)
    }
}
