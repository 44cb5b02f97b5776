/*
 * Holds a tracking URI with a one-time flag, a fired flag and a postfix path. It exposes these
 * through VideoPlayer's overridden accessors and passes all four fields through a Parcel in a
 * fixed order.
 */
package com.naver.gfpsdk.internal

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class NonProgressEventTracker @JvmOverloads constructor(
        private val uri: String,
        private val oneTime: Boolean,
        private var fired: Boolean = false,
        private var postfixPath: String = ""
) : VideoPlayer(), Parcelable {

    override fun getUri(): String {
        return uri
    }

    /**
     * Stores value in postfixPath, which getTitle returns. uri is a val, so getUri keeps returning
     * the constructor value.
     */
    override fun setUri(value: String) {
        this.postfixPath = value
    }

    /**
     * Sets fired, which isPlaying reports back and writeToParcel includes.
     */
    override fun setMuted(value: Boolean) {
        this.fired = value
    }

    override fun isPlaying(): Boolean {
        return this.fired
    }

    override fun isLoaded(): Boolean {
        return this.oneTime
    }

    override fun getTitle(): String {
        return postfixPath
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(uri)
            writeInt(if (oneTime) 1 else 0)
            writeInt(if (fired) 1 else 0)
            writeString(postfixPath)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NonProgressEventTracker> {
            // Reads in write order: uri, oneTime, fired, then postfixPath. Any nonzero int counts
            // as true, and a null string throws.
            override fun createFromParcel(parcel: Parcel): NonProgressEventTracker = NonProgressEventTracker(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<NonProgressEventTracker?> = arrayOfNulls(size)
        }
    }
}
