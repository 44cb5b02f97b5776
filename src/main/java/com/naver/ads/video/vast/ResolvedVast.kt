/*
 * Holds a resolved VAST response's ads, error URL templates and version, and carries them through
 * a Parcel.
 */
package com.naver.ads.video.vast

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ResolvedVast(val resolvedAds: List<ResolvedAd>, val errorUrlTemplates: List<String>, val version: String?) :
    Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The count is written first so that createFromParcel knows how many ads to read back
        // before the string list.
        out.writeInt(resolvedAds.size)
        resolvedAds.forEach { resolvedAd ->
            out.writeParcelable(resolvedAd, flags)
        }
        out.writeStringList(errorUrlTemplates)
        out.writeString(version)
    }

    class Creator : Parcelable.Creator<ResolvedVast> {
        override fun createFromParcel(parcel: Parcel): ResolvedVast {
            val size = parcel.readInt()
            val resolvedAds = ArrayList<ResolvedAd>(size)
            for (i in 0 until size) {
                // Throws if a stored ad comes back null.
                resolvedAds.add(parcel.readParcelable(ResolvedVast::class.java.classLoader)!!)
            }
            // Reads the error templates and the version in the same order writeToParcel wrote
            // them.
            return ResolvedVast(resolvedAds, parcel.createStringArrayList()!!, parcel.readString())
        }

        override fun newArray(size: Int): Array<ResolvedVast?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResolvedVast> = Creator()
    }
}
