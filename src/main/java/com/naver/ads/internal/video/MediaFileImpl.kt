package com.naver.ads.internal.video

import com.naver.ads.util.Preconditions
import com.naver.ads.video.vast.raw.MediaFile
import java.io.IOException
import kotlinx.parcelize.Parcelize
import model3.DeliveryMethod
import model3.MediaFormat
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import xmlparser.XmlEntityParser

/** A MediaFile element: its attributes, and its text as the media uri. */
@Parcelize
internal data class MediaFileImpl(
    override val uri: String,
    override val delivery: DeliveryMethod?,
    override val type: String,
    override val width: Int,
    override val height: Int,
    override val codec: String?,
    override val id: String?,
    override val bitrate: Int,
    override val minBitrate: Int?,
    override val maxBitrate: Int?,
    override val scalable: Boolean?,
    override val maintainAspectRatio: Boolean?,
    override val fileSize: Int?,
    override val mediaType: MediaFormat,
    override val apiFramework: String?,
) : MediaFile {

    companion object : XmlEntityParser<MediaFileImpl> {
        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): MediaFileImpl {
            val delivery = DeliveryMethod.parse(xpp.getAttributeIgnoreCase("delivery"))
            val type = xpp.getAttributeIgnoreCase("type")
            val width = xpp.getIntAttribute("width", 0)
            val height = xpp.getIntAttribute("height", 0)
            val codec = xpp.getAttributeIgnoreCase("codec")
            val id = xpp.getAttributeIgnoreCase("id")
            val bitrate = xpp.getIntAttribute("bitrate", 0)
            val minBitrate = xpp.getIntAttributeOrNull("minBitrate")
            val maxBitrate = xpp.getIntAttributeOrNull("maxBitrate")
            val scalable = xpp.getBooleanAttributeOrNull("scalable")
            val maintainAspectRatio = xpp.getBooleanAttributeOrNull("maintainAspectRatio")
            val fileSize = xpp.getIntAttributeOrNull("fileSize")
            val mediaType = MediaFormat.fromLabel(xpp.getAttributeIgnoreCase("mediaType"))
            val apiFramework = xpp.getAttributeIgnoreCase("apiFramework")
            val uri = xpp.nextText()?.trim()
            return MediaFileImpl(
                uri = Preconditions.checkNotNull(uri, "MediaFile uri is required value."),
                delivery = delivery,
                type = Preconditions.checkNotNull(type, "type is required attribute."),
                width = width,
                height = height,
                codec = codec,
                id = id,
                bitrate = bitrate,
                minBitrate = minBitrate,
                maxBitrate = maxBitrate,
                scalable = scalable,
                maintainAspectRatio = maintainAspectRatio,
                fileSize = fileSize,
                mediaType = mediaType ?: MediaFormat.MEDIA_TYPE_2D,
                apiFramework = apiFramework
            )
        }
    }
}
