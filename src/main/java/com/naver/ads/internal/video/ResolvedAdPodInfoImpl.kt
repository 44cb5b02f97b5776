/*
 * Carries an ad's place in a pod across Android parcels: its position, the number of ads in the
 * pod and a time offset in milliseconds. The defaults of 1, 1 and 0 describe a single ad at offset
 * zero, and the nested creator reads the fields back in the order writeToParcel writes them.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import com.naver.ads.video.vast.ResolvedAdPodInfo

internal data class ResolvedAdPodInfoImpl(
    override val adPosition: Int = 1,
    override val totalAds: Int = 1,
    override val timeOffsetMillis: Long = 0L,
) : ResolvedAdPodInfo, Parcelable {

    /**
     * The int, int, long order must match createFromParcel exactly; if either side changes alone,
     * the values are read back misaligned.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(adPosition)
        out.writeInt(totalAds)
        out.writeLong(timeOffsetMillis)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ResolvedAdPodInfoImpl> = AdPodInfoCreator()
    }

    class AdPodInfoCreator : Parcelable.Creator<ResolvedAdPodInfoImpl> {
        override fun newArray(size: Int): Array<ResolvedAdPodInfoImpl?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): ResolvedAdPodInfoImpl =
            ResolvedAdPodInfoImpl(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
            )
    }
}
