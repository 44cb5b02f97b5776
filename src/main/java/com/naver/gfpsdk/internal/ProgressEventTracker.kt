/*
 * A Parcelable data class that answers the parent's accessors from its own fields. getUri returns
 * uri and isLoaded returns oneTime. setMuted and isPlaying write and read fired, while setUri and
 * getTitle write and read postfixPath. offset never changes after construction; fired and
 * postfixPath are the only mutable state.
 */
package com.naver.gfpsdk.internal

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ProgressEventTracker @JvmOverloads constructor(
    private val uri: String,
    private val oneTime: Boolean,
    val offset: Long,
    private var fired: Boolean = false,
    private var postfixPath: String = ""
) : VideoPlayer(), Parcelable {

    override fun getUri(): String = uri

    /**
     * This does not change uri, which getUri keeps returning; it replaces postfixPath, which
     * getTitle returns.
     */
    override fun setUri(value: String) {
        this.postfixPath = value
    }

    /**
     * For example, setMuted(true) makes isPlaying() return true afterwards.
     */
    override fun setMuted(value: Boolean) {
        this.fired = value
    }

    override fun isPlaying(): Boolean = fired

    override fun isLoaded(): Boolean = oneTime

    override fun getTitle(): String = postfixPath

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(uri)
        // Booleans are written as 1 or 0, and reading treats any non-zero int as true.
        out.writeInt(if (oneTime) 1 else 0)
        out.writeLong(offset)
        out.writeInt(if (fired) 1 else 0)
        out.writeString(postfixPath)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProgressEventTracker> {
            override fun createFromParcel(parcel: Parcel): ProgressEventTracker {
                // The arguments must be read in the exact order writeToParcel writes them, and !!
                // throws if either string comes back null.
                return ProgressEventTracker(
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readLong(),
                    parcel.readInt() != 0,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<ProgressEventTracker?> {
                return arrayOfNulls(size)
            }
        }
    }
}
