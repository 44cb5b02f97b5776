/*
 * Holds one screenshot entry (media id, path, display name, orientation, time and file size) and
 * passes it between Android components as a Parcelable. The parcel constructor and writeToParcel
 * must keep the same order: int, long, string, string, int, long, long. Changing one without the
 * other shifts every later field.
 */
package com.telsarix.v3mobilesecurity.cleaner.data

import android.os.Parcel
import android.os.Parcelable

data class ScreenShotItem(
    var type: ItemType,
    val id: Long,
    val path: String?,
    val displayName: String?,
    val orientation: Int,
    val time: Long,
    val fileSize: Long
) : Parcelable
{
    // Path and display name stay nullable, and an unknown type code becomes TYPE_DOWNLOAD.
    constructor(parcel: Parcel) : this(
        ItemType.fromCode(parcel.readInt()),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong()
    )

    // The type is stored by its numeric code
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type.code)
        parcel.writeLong(id)
        parcel.writeString(path)
        parcel.writeString(displayName)
        parcel.writeInt(orientation)
        parcel.writeLong(time)
        parcel.writeLong(fileSize)
    }

    override fun describeContents() : Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScreenShotItem> {
        override fun createFromParcel(parcel: Parcel) : ScreenShotItem {
            return ScreenShotItem(parcel)
        }

        override fun newArray(size: Int) : Array<ScreenShotItem?> {
            return arrayOfNulls(size)
        }
    }
}
