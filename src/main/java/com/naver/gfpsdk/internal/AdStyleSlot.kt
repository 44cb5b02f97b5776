/*
 * Holds one slot type string that can be built from a JSON object, or written to a Parcel and read
 * back through CREATOR. The parser and the Parcel path are separate ways to obtain an instance and
 * share no state.
 */
package com.naver.gfpsdk.internal

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject
import json.JsonParser

internal data class AdStyleSlot(val type: String) : Parcelable {

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "AdStyleSlots(type=$type)"
    }

    class AdStyleSlotCreator : Parcelable.Creator<AdStyleSlot> {
        override fun newArray(size: Int): Array<AdStyleSlot?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): AdStyleSlot {
            // The `!!` throws if the Parcel holds a null string here. writeToParcel always writes
            // the non-null type, so that can only happen if the Parcel was written some other way.
            return AdStyleSlot(parcel.readString()!!)
        }
    }

    companion object : JsonParser<AdStyleSlot> {
        const val KEY_TYPE = "type"

        @JvmField
        val CREATOR: Parcelable.Creator<AdStyleSlot> = AdStyleSlotCreator()

        /**
         * Returns null when json is null. It also returns null when the "type" key is missing or
         * not a string, because getString throws and runCatching turns that into null.
         */
        override fun parse(json: JSONObject?): AdStyleSlot? {
            if (json == null) return null

            return runCatching {
                val type = json.getString(KEY_TYPE)
                AdStyleSlot(type)
            }.getOrNull()
        }
    }
}
