/*
 * Holds a VAST JavaScript resource, made up of an API framework, an optional browser flag and a
 * script URI, built either from an XML element or from a Parcel. The XML reader takes both
 * attributes before reading the element text. writeToParcel and CREATOR must keep the same field
 * order, because a Parcel is read back strictly in sequence.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import xmlparser.XmlValueReader
import com.naver.ads.video.vast.raw.JavaScriptResource
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

internal data class JavaScriptResourceImpl(
    override val apiFramework: String,
    override val browserOptional: Boolean?,
    override val uri: String?,
    ) : JavaScriptResource, Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(apiFramework)
        // A non-null flag is written as 1 followed by its value; null is written as a single 0.
        out.writeInt(
            browserOptional?.let {
                out.writeInt(1)
                if (browserOptional) 1 else 0
            } ?: 0
        )
        out.writeString(uri)
    }

    internal companion object : XmlValueReader<JavaScriptResourceImpl> {
        const val TAG_API_FRAMEWORK = "apiFramework"
        const val TAG_BROWSER_OPTIONAL = "browserOptional"

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): JavaScriptResourceImpl {
            // Attributes are read before nextText because nextText moves the parser to the
            // element's end tag.
            return JavaScriptResourceImpl(
                apiFramework = xpp.getAttributeOrDefault(TAG_API_FRAMEWORK, ""),
                browserOptional = xpp.getBooleanAttributeOrNull(TAG_BROWSER_OPTIONAL),
                uri = xpp.nextText(),
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<JavaScriptResourceImpl> {
            override fun createFromParcel(parcel: Parcel) = JavaScriptResourceImpl(
                apiFramework = parcel.readString()!!,
                browserOptional = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                uri = parcel.readString(),
            )

            override fun newArray(size: Int): Array<JavaScriptResourceImpl?> = arrayOfNulls(size)
        }
    }
}
