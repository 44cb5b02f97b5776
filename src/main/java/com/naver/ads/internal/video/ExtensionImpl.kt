package com.naver.ads.internal.video

import com.naver.ads.video.vast.raw.Extension
import java.io.IOException
import kotlinx.parcelize.Parcelize
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import xmlparser.XmlEntityParser

/** An Extension or CreativeExtension element: its name, attributes, text and child elements. */
@Parcelize
internal data class ExtensionImpl(
    override val name: String,
    override val attributes: Map<String, String>,
    override val value: String?,
    override val child: List<Extension>,
) : Extension {

    companion object : XmlEntityParser<ExtensionImpl> {
        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): ExtensionImpl {
            val name = xpp.name
            val attributes = (0 until xpp.attributeCount).associate { xpp.getAttributeName(it) to xpp.getAttributeValue(it) }
            val text = StringBuilder()
            val children = mutableListOf<Extension>()
            while (xpp.next() != XmlPullParser.END_TAG) {
                when (xpp.eventType) {
                    XmlPullParser.START_TAG -> children += createFromXmlPullParser(xpp)
                    XmlPullParser.TEXT, XmlPullParser.CDSECT -> text.append(xpp.text)
                    XmlPullParser.END_DOCUMENT -> throw XmlPullParserException("XML END tag is missing.")
                }
            }
            return ExtensionImpl(name, attributes, text.toString().trim().ifEmpty { null }, children)
        }
    }
}
