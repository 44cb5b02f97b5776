/*
 * Holds one VAST tracking entry, made up of an event, an optional offset and a URL, built from an
 * XML element or from a Parcel. When the XML gives no offset, the reader fills in a percentage
 * offset for the start and quartile events. It reads the element text after both attributes. The
 * event is parceled by its enum name and restored with valueOf, so both sides depend on the same
 * enum names.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import model3.TrackingEvent
import xmlparser.XmlValueReader
import com.naver.ads.video.vast.raw.Tracking
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

internal data class TrackingImpl(
    override val event: TrackingEvent,
    override val offset: String?,
    override val url: String,
) : Tracking, Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The name is written here because CREATOR rebuilds the event with TrackingEvent.valueOf
        // on this string.
        out.writeString(event.name)
        out.writeString(offset)
        out.writeString(url)
    }

    internal companion object : XmlValueReader<TrackingImpl> {
        const val TAG_EVENT = "event"
        const val TAG_OFFSET = "offset"

        const val EMPTY_URL = ""

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): TrackingImpl {
            // The event attribute name is matched without regard to case.
            val event = TrackingEvent.parse(xpp.getAttributeIgnoreCase(TAG_EVENT))
            return TrackingImpl(
                event = event,
                // Quartile events fall back to their implied offset when none is given.
                offset = xpp.getAttributeIgnoreCase(TAG_OFFSET)
                    .let { offset -> offset.takeUnless { it.isNullOrBlank() } }
                    ?: when (event) {
                        TrackingEvent.START -> "0%"
                        TrackingEvent.FIRST_QUARTILE -> "25%"
                        TrackingEvent.MID_POINT -> "50%"
                        TrackingEvent.THIRD_QUARTILE -> "75%"
                        else -> null
                    },
                url = xpp.nextText() ?: EMPTY_URL,
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<TrackingImpl> {
            override fun createFromParcel(parcel: Parcel) = TrackingImpl(
                event = TrackingEvent.valueOf(parcel.readString()!!),
                offset = parcel.readString(),
                url = parcel.readString()!!,
            )

            override fun newArray(size: Int): Array<TrackingImpl?> = arrayOfNulls(size)
        }
    }
}
