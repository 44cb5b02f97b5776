// Stand-in for the BuzzPedometer library's milestone (com.zenvitec.pedometer, not served): a step
// goal of the day with its points, reached by the day's steps and rewarded once.
package com.zenvitec.pedometer.model

import android.os.Parcel
import android.os.Parcelable

class Milestone(val step: Long, val point: Int, val reached: Boolean, val rewarded: Boolean) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(step)
        dest.writeInt(point)
        dest.writeInt(if (reached) 1 else 0)
        dest.writeInt(if (rewarded) 1 else 0)
    }

    override fun describeContents() = 0

    override fun toString() = "Milestone(step=$step, point=$point, reached=$reached, rewarded=$rewarded)"

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Milestone> {
            override fun createFromParcel(source: Parcel) =
                Milestone(source.readLong(), source.readInt(), source.readInt() == 1, source.readInt() == 1)

            override fun newArray(size: Int) = arrayOfNulls<Milestone>(size)
        }
    }
}
