/*
 * Holds an ad system's version and server name and moves them through a Parcel or out of XML. The
 * parcel writer and creator must use the same field order. The companion both supplies the CREATOR
 * and reads an instance from a pull parser positioned on the element.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import com.naver.ads.video.vast.raw.AdSystem
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import xmlparser.XmlValueReader

internal data class AdSystemImpl(
    override val version: String?,
    override val adServerName: String?,
) : AdSystem, Parcelable {

    /**
     * version is written first and adServerName second, matching the read order in
     * AdSystemCreator.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(version)
        dest.writeString(adServerName)
    }

    override fun describeContents(): Int {
        return 0
    }

    class AdSystemCreator : Parcelable.Creator<AdSystemImpl> {
        override fun createFromParcel(source: Parcel): AdSystemImpl {
            return AdSystemImpl(
                source.readString(),
                source.readString(),
            )
        }

        override fun newArray(size: Int): Array<AdSystemImpl?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The companion doubles as the XmlValueReader, so the class itself can be passed wherever that
     * reader is expected.
     */
    companion object : XmlValueReader<AdSystemImpl?> {

        const val VERSION_KEY = "version"

        @JvmField
        val CREATOR: Parcelable.Creator<AdSystemImpl> = AdSystemCreator()

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): AdSystemImpl {
            // The attribute must be read first, because nextText leaves the parser on the end tag,
            // where attributes are no longer available.
            val version = xpp.getAttributeIgnoreCase(VERSION_KEY)
            // nextText requires the parser to be on the start tag and returns the element's text
            // content.
            val adServerName = xpp.nextText()
            return AdSystemImpl(version, adServerName)
        }
    }
}
