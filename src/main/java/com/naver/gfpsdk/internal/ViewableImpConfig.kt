/*
 * Holds a viewability threshold, a ratio plus a duration in ms, built from JSON by the companion
 * parser or passed through a Parcel via CREATOR.
 */
package com.naver.gfpsdk.internal

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import json.JsonParser
import org.json.JSONObject

@Keep
internal data class ViewableImpConfig(val ratio: Double, val ms: Long) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(ratio)
        out.writeLong(ms)
    }

    override fun describeContents(): Int {
        return 0
    }

    class ViewableImpConfigCreator : Parcelable.Creator<ViewableImpConfig> {
        override fun createFromParcel(parcel: Parcel): ViewableImpConfig {
            // Reads in writeToParcel's order, ratio then ms; swapping them would misread both
            // values.
            return ViewableImpConfig(parcel.readDouble(), parcel.readLong())
        }

        override fun newArray(size: Int): Array<ViewableImpConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object : JsonParser<ViewableImpConfig> {
        const val KEY_RATIO = "ratio"
        const val KEY_MS = "ms"
        const val DEFAULT_RATIO = 0.0

        /**
         * JvmField exposes CREATOR as a static field, which Android requires to rebuild
         * Parcelables.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ViewableImpConfig> = ViewableImpConfigCreator()

        // Yields null when the JSON is missing or cannot be read.
        override fun parse(json: JSONObject?): ViewableImpConfig? = json?.runCatching {
            // Missing keys fall back to ratio 0.0 and ms 0.
            ViewableImpConfig(
                this.optDouble(KEY_RATIO, DEFAULT_RATIO),
                this.optLong(KEY_MS)
            )
        }?.getOrNull()
    }
}
