/*
 * Holds one HTTP header whose value may be null or a comma-joined list, and writes it to a Parcel
 * as name then value, the same order the reader uses.
 */
package com.naver.ads.network.raw

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class HttpHeader(val name: String, var value: String?) : Parcelable {
    fun appendValue(value: String?) {
        if (value != null) {
            // Joins with a comma, so "a" plus "b" gives "a,b"; a null current value just takes
            // "b".
            this.value = this.value?.let { "$it,$value" } ?: value
        }
    }

    fun splitValues(): List<String>? {
        return value?.split(",")
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<HttpHeader> {
        override fun createFromParcel(parcel: Parcel): HttpHeader {
            return HttpHeader(parcel.readString()!!, parcel.readString())
        }

        override fun newArray(size: Int): Array<HttpHeader?> = arrayOfNulls(size)
    }
}
