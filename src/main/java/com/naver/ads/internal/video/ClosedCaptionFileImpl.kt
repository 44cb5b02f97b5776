/*
 * Holds one closed-caption file entry from VAST XML (its type and language attributes and its URI
 * text) and carries it across Android parcels. The companion reads an instance from an
 * XmlPullParser that is positioned on the element. The nested creator rebuilds instances by
 * reading the fields in the same order that writeToParcel writes them.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import com.naver.ads.video.vast.raw.ClosedCaptionFile
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import xmlparser.XmlValueReader

internal data class ClosedCaptionFileImpl(
    override val type: String?,
    override val language: String?,
    override val uri: String?,
) : ClosedCaptionFile, Parcelable {

    /**
     * Writes type, language and uri in that order, and createFromParcel reads them back in that
     * same order, so a change to one side must be made on the other or the fields will be swapped.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeString(language)
        out.writeString(uri)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object : XmlValueReader<ClosedCaptionFileImpl> {

        const val TYPE_ATTR = "type"
        const val LANGUAGE_ATTR = "language"

        @JvmField
        val CREATOR: Parcelable.Creator<ClosedCaptionFileImpl> = ClosedCaptionFileCreator()

        /**
         * Both attributes must be read before nextText, because nextText moves the parser from the
         * start tag past the element's text to its end tag. It also throws if the element holds
         * child tags rather than plain text.
         */
        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): ClosedCaptionFileImpl {
            return ClosedCaptionFileImpl(
                xpp.getAttributeIgnoreCase(TYPE_ATTR),
                xpp.getAttributeIgnoreCase(LANGUAGE_ATTR),
                xpp.nextText()
            )
        }
    }

    class ClosedCaptionFileCreator : Parcelable.Creator<ClosedCaptionFileImpl> {
        override fun newArray(size: Int): Array<ClosedCaptionFileImpl?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): ClosedCaptionFileImpl =
            ClosedCaptionFileImpl(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )
    }
}
