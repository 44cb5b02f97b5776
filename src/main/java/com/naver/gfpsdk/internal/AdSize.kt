/*
 * Describes an ad's width and height in dp, builds the size from a JSON object, converts each side
 * to pixels through DeviceInfo, and passes it through a Parcel. Parsing reads the "width" and
 * "height" keys, and writeToParcel and CREATOR both use width-then-height order.
 */
package com.naver.gfpsdk.internal

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.naver.ads.util.DeviceInfo
import json.JsonParser
import org.json.JSONObject

/**
 * A class specifying the size of an ad.
 *
 * @property width The width in dp
 * @property height The height in dp
 */
@Keep
internal data class AdSize(
    val width: Int,
    val height: Int
) : Parcelable {

    // A negative size is reported as -1 instead of being converted to pixels.
    fun heightInPixels(context: Context) =
        if (height < 0) -1 else DeviceInfo.dpToPxRounded(context, height)

    fun widthInPixels(context: Context) =
        if (width < 0) -1 else DeviceInfo.dpToPxRounded(context, width)

    companion object : JsonParser<AdSize> {
        const val WIDTH_KEY = "width"
        const val HEIGHT_KEY = "height"

        @JvmStatic
        override fun parse(json: JSONObject?): AdSize? {
            if (json == null) return null
            runCatching {
                // A missing or non-numeric key falls back to optInt's default of 0, so that side
                // converts to 0 pixels, not -1. Only an explicit negative value such as -1 gives
                // -1.
                return AdSize(
                    width = json.optInt(WIDTH_KEY),
                    height = json.optInt(HEIGHT_KEY)
                )
            }.getOrElse {
                return null
            }
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<AdSize> {
            override fun createFromParcel(parcel: Parcel) =
                AdSize(
                    width = parcel.readInt(),
                    height = parcel.readInt()
                )

            override fun newArray(size: Int) = arrayOfNulls<AdSize>(size)
        }
    }

    /**
     * The write order must match createFromParcel, which reads width first and height second.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(width)
        dest.writeInt(height)
    }

    override fun describeContents() = 0
}
