/*
 * Models a VAST request given either as a Uri or as a raw XML string, as a sealed hierarchy that
 * can travel in a Parcel. Each subclass writes exactly one field in writeToParcel, and its CREATOR
 * reads that same field back, so the two sides must change together.
 */
package com.naver.ads.video

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

sealed class VastRequestSource : VideoAdsRequestSource() {
    @Keep
    data class UriSource(val uri: Uri) : VastRequestSource() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(uri, flags)
        }

        companion object CREATOR : Parcelable.Creator<UriSource> {
            override fun createFromParcel(parcel: Parcel): UriSource {
                // Reads the Uri with this class's class loader; the !! expects the non-null value
                // that writeToParcel wrote from uri.
                return UriSource(parcel.readParcelable<Uri>(UriSource::class.java.classLoader)!!)
            }

            override fun newArray(size: Int): Array<UriSource?> {
                return arrayOfNulls(size)
            }
        }
    }

    @Keep
    data class XmlSource(val xml: String) : VastRequestSource() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(xml)
        }

        companion object CREATOR : Parcelable.Creator<XmlSource> {
            override fun createFromParcel(parcel: Parcel): XmlSource {
                return XmlSource(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<XmlSource?> {
                return arrayOfNulls(size)
            }
        }
    }
}
