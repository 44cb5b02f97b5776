package com.naver.ads.internal.video

import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import xmlparser.XmlEntityParser

/** The IconClicks element of an Icon. */
data class IconClicks(
    val iconClickThrough: String?,
    val iconClickTrackings: List<String>,
) {
    companion object : XmlEntityParser<IconClicks> {
        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): IconClicks {
            var iconClickThrough: String? = null
            val iconClickTrackings = mutableListOf<String>()
            xpp.parseChildren(
                "IconClickThrough" to { iconClickThrough = xpp.nextText() },
                "IconClickTracking" to { iconClickTrackings.addValue(xpp.nextText()) }
            )
            return IconClicks(iconClickThrough, iconClickTrackings)
        }
    }
}
