/*
 * Carries one app entry (package name, last-use time, size and an int field) between Android
 * components as a Parcelable. The parcel constructor must read the fields in exactly the order
 * writeToParcel writes them (int, string, long, long, int), or every later field is misread.
 */
package com.telsarix.v3mobilesecurity.cleaner.data

import android.os.Parcel
import android.os.Parcelable

data class ApplicationItem(
    var type: ItemType,
    val pkgName: String,
    val lastUsedTime: Long,
    val appSize: Long,
    val last: Int
) : Parcelable
{
    // An unknown type code falls back to TYPE_DOWNLOAD rather than failing, and a null package
    // name becomes an empty string.
    constructor(parcel: Parcel) : this(
        ItemType.fromCode(parcel.readInt()),
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt()
    )

    // The type is stored by its numeric code
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type.code)
        parcel.writeString(pkgName)
        parcel.writeLong(lastUsedTime)
        parcel.writeLong(appSize)
        parcel.writeInt(last)
    }

    override fun describeContents() : Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ApplicationItem> {
        override fun createFromParcel(parcel: Parcel) : ApplicationItem {
            return ApplicationItem(parcel)
        }

        override fun newArray(size: Int) : Array<ApplicationItem?> {
            return arrayOfNulls(size)
        }
    }
}
