/*
 * Holds one file entry found in storage, with its item category and file category, and passes it
 * through a Parcel. Reads and writes follow the same order, ending with the file category's tag
 * string.
 */
package com.telsarix.v3mobilesecurity.cleaner.data

import android.os.Parcel
import android.os.Parcelable

data class StorageItem (
    var type: ItemType,
    var directory: String?,
    var fileName: String?,
    var path: String?,
    var fileSize: Long,
    var fileType: FileType = FileType.NONE
    ) : Parcelable
{
    // The tag read back goes through FileType.fromExtension, so "image" restores IMAGE and FILE
    // comes back through its exact "FILE" tag. An unknown type code becomes TYPE_DOWNLOAD.
    constructor(parcel: Parcel) : this(
        ItemType.fromCode(parcel.readInt()),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        FileType.fromExtension(parcel.readString())
    )

    // The type is stored by its numeric code, the file type by its string value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type.code)
        parcel.writeString(directory)
        parcel.writeString(fileName)
        parcel.writeString(path)
        parcel.writeLong(fileSize)
        parcel.writeString(fileType.extension)
    }

    override fun describeContents() : Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StorageItem> {
        override fun createFromParcel(parcel: Parcel) : StorageItem {
            return StorageItem(parcel)
        }

        override fun newArray(size: Int) : Array<StorageItem?> {
            return arrayOfNulls(size)
        }
    }
}
