/*
 * Groups a style type and id with an optional visual part and an optional slots part, parsed from
 * JSON and passed through a Parcel. parse hands the nested "visual" and "slots" objects to
 * AdStyleVisual.parse and AdStyleSlot.parse. In a parcel, each optional part is preceded by an int
 * flag: 1 when the part is present, 0 when it is absent.
 */
package com.naver.gfpsdk.internal

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import json.JsonParser
import org.json.JSONObject

/**
 * A class representing an AdStyle response.
 */
@Keep
internal data class AdStyle(
    val type: String,
    val id: String,
    private val visual: AdStyleVisual?,
    private val slots: AdStyleSlot?
) : Parcelable {

    val slotsValue: AdStyleSlot?
        get() = slots

    val visualValue: AdStyleVisual?
        get() = visual

    companion object : JsonParser<AdStyle> {
        const val KEY_TYPE = "type"
        const val KEY_ID = "id"
        const val VISUAL_KEY = "visual"
        const val SLOTS_KEY = "slots"

        @JvmStatic
        override fun parse(json: JSONObject?): AdStyle? {
            if (json == null) return null
            runCatching {
                val type = json.optString(KEY_TYPE)
                val id = json.optString(KEY_ID)
                // optJSONObject yields null when the key is absent or holds a non-object value,
                // and that null is passed straight to the nested parser.
                val visual: AdStyleVisual? = AdStyleVisual.parse(json.optJSONObject(VISUAL_KEY))
                val slots: AdStyleSlot? = AdStyleSlot.parse(json.optJSONObject(SLOTS_KEY))
                return AdStyle(
                    type,
                    id,
                    visual = visual,
                    slots = slots
                )
            }.getOrElse {
                return null
            }
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<AdStyle> {
            // Reads in exactly the order writeToParcel writes: type, id, a flag with the optional
            // visual, then a flag with the optional slots. Any mismatch would misalign every later
            // read, and a null type or id throws here.
            override fun createFromParcel(parcel: Parcel) =
                AdStyle(
                    type = parcel.readString()!!,
                    id = parcel.readString()!!,
                    visual = if (parcel.readInt() == 0) {
                        null
                    } else {
                        AdStyleVisual.CREATOR.createFromParcel(parcel)
                    },
                    slots = if (parcel.readInt() == 0) {
                        null
                    } else {
                        AdStyleSlot.CREATOR.createFromParcel(parcel)
                    }
                )

            override fun newArray(size: Int) = arrayOfNulls<AdStyle>(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(id)
        // The let block ends with a Unit-returning call, so it yields non-null, and the elvis
        // branch writes 0 only when visual is null.
        visual?.let {
            dest.writeInt(1)
            visual.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        slots?.let {
            dest.writeInt(1)
            slots.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
    }

    override fun describeContents() = 0
}
