/*
 * Describes an active-view impression rule as a visible fraction from 0.0 to 1.0 that must hold
 * for a minimum number of milliseconds. It offers fixed presets and a factory that converts a
 * percent-based waterfall config, and it parcels its three fields in a fixed order.
 */
package com.naver.gfpsdk.internal

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
internal data class ActiveViewImpressionType(
    val visibleRatio: Double,
    val visibleTimeMillis: Long,
    val desc: String
) : Parcelable {

    companion object {
        const val MAX_RATIO_PERCENT = 100.0

        @JvmField
        val CREATOR: Parcelable.Creator<ActiveViewImpressionType> = Creator()

        @JvmField
        val HALF_PLUS_ONE_SECOND = ActiveViewImpressionType(0.5, 1_000, "50%+1s")

        @JvmField
        val HALF_PLUS_TWO_SECONDS = ActiveViewImpressionType(0.5, 2_000, "50%+2s")

        @JvmField
        val FULL_IMMEDIATE = ActiveViewImpressionType(1.0, 0, "100%+0s")

        /**
         * A null config, or one with a negative ratio or ms, falls back to HALF_PLUS_ONE_SECOND.
         * Otherwise the percent ratio is capped at 100 and divided by 100, so ratio 50 gives 0.5
         * and ratio 150 gives 1.0, and ms is kept as is.
         */
        fun fromWaterfall(viewableMeta: ViewableImpConfig?): ActiveViewImpressionType =
            viewableMeta
                ?.takeUnless { it.ratio < 0 || it.ms < 0 }
                ?.let {
                    ActiveViewImpressionType(
                        visibleRatio = it.ratio.coerceAtMost(MAX_RATIO_PERCENT) / MAX_RATIO_PERCENT,
                        visibleTimeMillis = it.ms,
                        desc = "From Waterfall"
                    )
                }
                ?: HALF_PLUS_ONE_SECOND
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written as double, long, then string, the exact order createFromParcel reads them
     * back; reordering either side breaks unparceling.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(visibleRatio)
        out.writeLong(visibleTimeMillis)
        out.writeString(desc)
    }

    class Creator : Parcelable.Creator<ActiveViewImpressionType> {
        override fun createFromParcel(parcel: Parcel): ActiveViewImpressionType {
            return ActiveViewImpressionType(
                parcel.readDouble(),
                parcel.readLong(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ActiveViewImpressionType?> {
            return arrayOfNulls(size)
        }
    }
}
