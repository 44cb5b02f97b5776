/*
 * Holds one interactive creative file from a VAST document and can be built from an XML element or
 * from a Parcel. writeToParcel and InteractiveCreativeFileCreator must use the same field order:
 * type, apiFramework, a presence flag, the optional boolean, then uri.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import com.naver.ads.video.vast.raw.InteractiveCreativeFile
import kotlin.jvm.JvmStatic
import org.xmlpull.v1.XmlPullParser
import xmlparser.XmlEntityParser

internal data class InteractiveCreativeFileImpl(
    override val type: String?,
    override val apiFramework: String?,
    override val variableDuration: Boolean?,
    override val uri: String?
) : InteractiveCreativeFile {

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(type)
            writeString(apiFramework)
            // A nullable Boolean is written as a flag and is followed by its value only when
            // present: null gives 0, false gives 1,0 and true gives 1,1.
            writeInt(variableDuration?.let { 1 } ?: 0)
            variableDuration?.let { writeInt(if (it) 1 else 0) }
            writeString(uri)
        }
    }

    companion object : XmlEntityParser<InteractiveCreativeFileImpl> {

        const val TYPE_KEY = "type"
        const val API_FRAMEWORK_KEY = "apiFramework"
        const val VARIABLE_DURATION_KEY = "variableDuration"

        @JvmField
        val CREATOR: Parcelable.Creator<InteractiveCreativeFileImpl> = InteractiveCreativeFileCreator()

        /**
         * Arguments are evaluated in order, so the attributes are read while the parser is still
         * on the start tag, before nextText moves past the element's text.
         */
        @JvmStatic
        override fun createFromXmlPullParser(xpp: XmlPullParser) = InteractiveCreativeFileImpl(
            xpp.getAttributeIgnoreCase(TYPE_KEY),
            apiFramework = xpp.getAttributeIgnoreCase(API_FRAMEWORK_KEY),
            variableDuration = xpp.getBooleanAttributeOrNull(VARIABLE_DURATION_KEY),
            uri = xpp.nextText()
        )
    }

    class InteractiveCreativeFileCreator : Parcelable.Creator<InteractiveCreativeFileImpl> {
        override fun createFromParcel(parcel: Parcel): InteractiveCreativeFileImpl {
            // The second readInt runs only when the flag is nonzero, which matches the writer's
            // optional value.
            return InteractiveCreativeFileImpl(
                parcel.readString(), parcel.readString(), if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readString())
        }

        override fun newArray(size: Int): Array<InteractiveCreativeFileImpl?> {
            return arrayOfNulls(size)
        }
    }
}
