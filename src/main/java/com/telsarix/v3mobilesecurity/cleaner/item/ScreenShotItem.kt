/*
 * Packs a screenshot record into a Parcel and restores it, where the Parcel constructor and
 * writeToParcel must agree on field order and the static CREATOR delegates to that constructor.
 */
package com.telsarix.v3mobilesecurity.cleaner.item

import android.os.Parcel
import android.os.Parcelable

data class ScreenShotItem(
    var type:Int,
    val id: Long,
    val path:String?,
    val displayName:String?,
    val orientation:Int,
    val time:Long,
    val fileSize:Long
): Parcelable {
    /**
     * Reads int, long, string, string, int, long, long, mirroring writeToParcel; a path or
     * displayName written as null comes back as null.
     */
    constructor(parcel: Parcel) : this(
        type = parcel.readInt(),
        id = parcel.readLong(),
        path = parcel.readString(),
        displayName = parcel.readString(),
        orientation = parcel.readInt(),
        time = parcel.readLong(),
        fileSize = parcel.readLong()
    )
    companion object{
        @JvmField
        val CREATOR = ScreenShotItemCreator()
    }
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeLong(id)
        parcel.writeString(path)
        parcel.writeString(displayName)
        parcel.writeInt(orientation)
        parcel.writeLong(time)
        parcel.writeLong(fileSize)
    }

    class ScreenShotItemCreator:Parcelable.Creator<ScreenShotItem>{
        /**
         * Returns an all-null array of the requested size for the framework to fill when
         * unparcelling arrays.
         */
        override fun newArray(size: Int): Array<ScreenShotItem?> {
            return  arrayOfNulls(size)
        }
        override fun createFromParcel(parcel: Parcel): ScreenShotItem {
            return ScreenShotItem(parcel)
        }


    }
}
