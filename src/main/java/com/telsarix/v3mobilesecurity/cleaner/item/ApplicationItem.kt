/*
 * Moves an app record through an Android Parcel: writeToParcel writes the fields in declaration
 * order, the Parcel constructor reads them back, and CREATOR rebuilds instances through that
 * constructor.
 */
package com.telsarix.v3mobilesecurity.cleaner.item

import android.os.Parcel
import android.os.Parcelable

data class ApplicationItem(var type:Int,
                           val pkgName:String?,
                           val lastUsedTime: Long,
                           val appSize:Long,
                           val last:Int): Parcelable {

    /**
     * Reads must follow writeToParcel's exact sequence (int, string, long, long, int); reordering
     * either side silently shifts values into the wrong fields.
     */
    constructor(parcel: Parcel)
            :this(type = parcel.readInt(),pkgName = parcel.readString()
    ,lastUsedTime = parcel.readLong() ,appSize = parcel.readLong()
    ,last = parcel.readInt())

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(pkgName)
        parcel.writeLong(lastUsedTime)
        parcel.writeLong(appSize)
        parcel.writeInt(last)
    }

    class ApplicationItemCreator:Parcelable.Creator<ApplicationItem>{
        override fun createFromParcel(parcel: Parcel): ApplicationItem {
           return ApplicationItem(parcel)
        }

        override fun newArray(size: Int): Array<ApplicationItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object{
        @JvmField
        val CREATOR = ApplicationItemCreator()
    }

}
