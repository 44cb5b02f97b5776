/*
 * Reads a VAST root element into VastImpl. The version attribute is read first, then parseChildren
 * gathers Error texts and Ad elements, handing each Ad to VastAd's parser.
 */
package com.naver.ads.internal.video

import model3.VastModel
import xmlparser.XmlEntityParser
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

internal data class VastImpl(
    override val version: String?,
    override val errors: List<String>,
    override val ads: List<VastAd>
) : VastModel {

    companion object : XmlEntityParser<VastImpl> {
        const val VERSION_TAG = "version"
        const val ERROR_TAG = "Error"
        const val AD_TAG = "Ad"

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): VastImpl {
            val errors = mutableListOf<String>()
            val ads = mutableListOf<VastAd>()
            // Read before parseChildren because XmlPullParser exposes attributes only while it is
            // on the start tag, and the child walk moves it past that tag.
            val version = xpp.getAttributeIgnoreCase(VERSION_TAG)
            xpp.parseChildren(
                ERROR_TAG to {
                    // nextText returns the element's text and leaves the parser on its end tag, so
                    // parseChildren can carry on.
                    errors.addValue(xpp.nextText())
                },
                AD_TAG to {
                    ads.add(VastAd.createFromXmlPullParser(xpp))
                })
            return VastImpl(version, errors, ads)
        }
    }
}
