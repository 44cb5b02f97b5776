/*
 * Models one VAST Mezzanine media file and moves it two ways: the companion builds it from an XML
 * start tag through an XmlPullParser, and the class writes it to an Android Parcel that
 * MezzanineCreator reads back. Parsing reads every attribute first and takes the element text last
 * as the uri. The Parcel layout depends only on position, so writeToParcel and createFromParcel
 * must keep the same field order and encodings.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import xmlparser.XmlValueReader
import com.naver.ads.util.Preconditions
import com.naver.ads.video.vast.raw.Mezzanine
import model3.DeliveryMethod
import model3.MediaFormat
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

data class MezzanineImpl(
        override val delivery: DeliveryMethod,
        override val type: String,
        override val width: Int,
        override val height: Int,
        override val codec: String?,
        override val id: String?,
        override val fileSize: Int?,
        override val mediaType: MediaFormat,
        override val uri: String?
) : Mezzanine {
    companion object : XmlValueReader<MezzanineImpl> {
        const val DELIVERY_ATTR = "delivery"
        const val TYPE_ATTR = "type"
        const val WIDTH_ATTR = "width"
        const val HEIGHT_ATTR = "height"
        const val CODEC_ATTR = "codec"
        const val ID_ATTR = "id"
        const val FILE_SIZE_ATTR = "fileSize"
        const val MEDIA_TYPE_ATTR = "mediaType"

        /**
         * Exposed as a static JVM field so the Android Parcelable mechanism can find the creator
         * by reflection.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MezzanineImpl> = MezzanineCreator()

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): MezzanineImpl {
            // Attributes are read before nextText, because nextText moves the parser off the start
            // tag to its end tag, where these attributes can no longer be read.
            val delivery = DeliveryMethod.parse(xpp.getAttributeIgnoreCase(DELIVERY_ATTR))
            val type = xpp.getAttributeIgnoreCase(TYPE_ATTR)
            val width = xpp.getIntAttributeOrNull(WIDTH_ATTR)
            val height = xpp.getIntAttributeOrNull(HEIGHT_ATTR)
            val codec = xpp.getAttributeIgnoreCase(CODEC_ATTR)
            val id = xpp.getAttributeIgnoreCase(ID_ATTR)
            val fileSize = xpp.getIntAttributeOrNull(FILE_SIZE_ATTR)
            val mediaType = MediaFormat.fromLabel(xpp.getAttributeIgnoreCase(MEDIA_TYPE_ATTR))
            // The uri is the text the element encloses.
            val uri = xpp.nextText()
            // delivery, type, width and height go through Preconditions.checkNotNull with a
            // message naming the attribute, while a mediaType that fromLabel returns as null
            // becomes MEDIA_TYPE_2D.
            return MezzanineImpl(
                    delivery = Preconditions.checkNotNull(delivery, "delivery is required attribute."),
                    type = Preconditions.checkNotNull(type, "type is required attribute."),
                    width = Preconditions.checkNotNull(width, "width is required attribute."),
                    height = Preconditions.checkNotNull(height, "height is required attribute."),
                    codec = codec,
                    id = id,
                    fileSize = fileSize,
                    mediaType = mediaType ?: MediaFormat.MEDIA_TYPE_2D,
                    uri = uri
            )
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Enums are stored by name and restored with valueOf, so renaming a constant breaks
        // parcels written under the old name.
        out.writeString(delivery.name)
        out.writeString(type)
        out.writeInt(width)
        out.writeInt(height)
        out.writeString(codec)
        out.writeString(id)
        // Presence flag, followed by the value when present
        if (fileSize == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(fileSize)
        }
        out.writeString(mediaType.name)
        out.writeString(uri)
    }

    class MezzanineCreator : Parcelable.Creator<MezzanineImpl> {
        override fun createFromParcel(parcel: Parcel): MezzanineImpl {
            // Kotlin evaluates the arguments left to right, so the reads follow the write order.
            // For fileSize, a leading 0 gives null, while 1 followed by 2048 gives 2048. Each !!
            // read matches a value that was written from a non-null property.
            return MezzanineImpl(
                    DeliveryMethod.valueOf(parcel.readString()!!),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    MediaFormat.valueOf(parcel.readString()!!),
                    parcel.readString()
            )
        }

        /**
         * Returns size empty slots, so size 3 gives [null, null, null].
         */
        override fun newArray(size: Int): Array<out MezzanineImpl?> {
            return arrayOfNulls(size)
        }
    }
}
