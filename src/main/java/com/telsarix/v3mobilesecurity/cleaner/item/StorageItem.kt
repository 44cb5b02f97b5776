/*
 * Makes a mutable file record parcelable: writeToParcel emits the six fields in constructor order,
 * the Parcel constructor reads them back identically, and CREATOR is the entry point for
 * rebuilding instances.
 */
package com.telsarix.v3mobilesecurity.cleaner.item

import android.os.Parcel
import android.os.Parcelable

data class StorageItem (var type:Int,
                        var directory:String?,
                        var fileName:String?,
                        var path:String?,
                        var fileSize:Long,
                        var fileType:String?): Parcelable {

    /**
     * The order int, string, string, string, long, string must stay in lockstep with
     * writeToParcel, so a new field has to be added at the same position in both.
     */
    constructor(parcel: Parcel)
            :this(type = parcel.readInt(), directory = parcel.readString(),
        fileName = parcel.readString(), path = parcel.readString(),
        fileSize = parcel.readLong(), fileType = parcel.readString())

    override fun describeContents(): Int  = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(directory)
        parcel.writeString(fileName)
        parcel.writeString(path)
        parcel.writeLong(fileSize)
        parcel.writeString(fileType)
    }


    class StorageItemCreator:Parcelable.Creator<StorageItem>{
        override fun createFromParcel(parcel: Parcel): StorageItem = StorageItem(parcel)
        override fun newArray(size: Int): Array<StorageItem?> = arrayOfNulls(size)

    }

    companion object{
        @JvmField
        val CREATOR: StorageItemCreator = StorageItemCreator()
    }
}
