/*
 * Holds a static resource, made of a required creative type and optional text content, and moves
 * it between an XML pull parser and an Android Parcel. The companion parses one element, and the
 * creator reads the two strings back in the order writeToParcel wrote them.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import xmlparser.XmlEntityParser
import com.naver.ads.util.Preconditions
import com.naver.ads.video.vast.raw.StaticResource
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

data class StaticResource2(
    override val creativeType: String,
    override val content: String?,
) : StaticResource {

    override fun toString(): String =
        "StaticResourceImpl(creativeType=$creativeType, content=$content)"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(creativeType)
        parcel.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    class StaticResourceCreator : Parcelable.Creator<StaticResource2> {
        /**
         * The first string is asserted non-null because writeToParcel always writes the non-null
         * creativeType first.
         */
        override fun createFromParcel(parcel: Parcel): StaticResource2 =
            StaticResource2(parcel.readString()!!, parcel.readString())

        override fun newArray(size: Int): Array<StaticResource2?> = arrayOfNulls(size)
    }

    companion object : XmlEntityParser<StaticResource2> {
        // Attributes
        const val CREATIVE_TYPE_ATTRIBUTE = "creativeType"

        @JvmField
        val CREATOR: Parcelable.Creator<StaticResource2> = StaticResourceCreator()

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): StaticResource2 {
            // The attribute must be read before nextText, because nextText moves the parser past
            // the start tag to the matching end tag.
            val creativeType = xpp.getAttributeIgnoreCase(CREATIVE_TYPE_ATTRIBUTE)
            // Yields the element's text, or an empty string when the element has no text.
            val content = xpp.nextText()

            return StaticResource2(
                creativeType = Preconditions.checkNotNull(creativeType, "creativeType is required attribute."),
                content = content
            )
        }
    }
}
