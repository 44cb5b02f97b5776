/*
 * Holds three source strings, writes them to a Parcel in a fixed order that CREATOR reads back,
 * and joins them into a key:value text form.
 */
package com.naver.gfpsdk

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * Represents the content information used to identify what type of content is being served.
 */

@Keep
data class GfpContentInfo(
    val sourceType: String,
    val sourceSubType: String,
    val sourceId: String
) : Parcelable {

    /**
     * Write order must match the read order in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(sourceType)
        out.writeString(sourceSubType)
        out.writeString(sourceId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Values are percent-encoded so colons and commas inside them cannot split pairs; for example
     * type "a b", subtype "x" and id "7" give st:a%20b,sst:x,si:7.
     */
    internal fun toEncodedString(): String {
        val sb = StringBuilder()
        sb.append(KEY_SOURCE_TYPE).append(":").append(Uri.encode(sourceType)).append(",")
        sb.append(KEY_SOURCE_SUB_TYPE).append(":").append(Uri.encode(sourceSubType)).append(",")
        sb.append(KEY_SOURCE_ID).append(":").append(Uri.encode(sourceId))
        return sb.toString()
    }

    companion object {
        internal const val KEY_SOURCE_TYPE = "st"
        internal const val KEY_SOURCE_SUB_TYPE = "sst"
        internal const val KEY_SOURCE_ID = "si"

        @JvmField
        val CREATOR: Parcelable.Creator<GfpContentInfo> = object : Parcelable.Creator<GfpContentInfo> {
            override fun createFromParcel(parcel: Parcel): GfpContentInfo {
                // Throws if any string read back is null.
                return GfpContentInfo(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<GfpContentInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
