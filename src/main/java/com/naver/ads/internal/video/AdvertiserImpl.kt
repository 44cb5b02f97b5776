/*
 * Builds a parcelable Advertiser from a VAST advertiser XML element, taking its id from an
 * attribute matched regardless of case and its name from the element's text; the companion object
 * is the parser callers use.
 */
package com.naver.ads.internal.video

import com.naver.ads.video.vast.raw.Advertiser
import java.io.IOException
import kotlinx.parcelize.Parcelize
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import xmlparser.XmlEntityParser

@Parcelize
internal data class AdvertiserImpl(
    override val id: String?,
    override val name: String?,
) : Advertiser {
    companion object : XmlEntityParser<AdvertiserImpl> {

        private const val ID_ATTRIBUTE = "id"

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): AdvertiserImpl {
            // Read the attribute first, because nextText moves the parser off the start tag, where
            // attributes are available, so the parser must sit on that start tag when called.
            val id = xpp.getAttributeIgnoreCase(ID_ATTRIBUTE)
            // The advertiser name is the element's text content.
            val name = xpp.nextText()
            return AdvertiserImpl(id, name)
        }
    }
}
