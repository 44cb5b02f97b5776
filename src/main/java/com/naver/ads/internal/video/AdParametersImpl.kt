/*
 * Builds an AdParameters value from an XML element by reading its optional boolean xmlEncoded
 * attribute and then its text content as metaData. The companion acts as this type's
 * XmlEntityParser.
 */
package com.naver.ads.internal.video

import kotlin.jvm.JvmStatic
import model3.AdParameters
import org.xmlpull.v1.XmlPullParser
import xmlparser.XmlEntityParser

internal data class AdParametersImpl(
    override val xmlEncoded: Boolean?,
    override val metaData: String?
) : AdParameters {

    companion object : XmlEntityParser<AdParametersImpl> {

        const val XML_ENCODED_KEY = "xmlEncoded"

        @JvmStatic
        override fun createFromXmlPullParser(xpp: XmlPullParser): AdParametersImpl {
            // The attribute is read first because nextText moves the parser off the start tag,
            // where attributes are no longer available.
            val xmlEncoded = xpp.getBooleanAttributeOrNull(XML_ENCODED_KEY)
            val metaData = xpp.nextText()
            return AdParametersImpl(
                xmlEncoded = xmlEncoded,
                metaData = metaData
            )
        }
    }
}
