/*
 * Parses one VAST Ad element from an XmlPullParser into a VastAd value. Attributes are read first
 * from the current start tag. parseChildren then sends the InLine and Wrapper child elements to
 * their own parsers. Their results are stored in delegated local properties before the data class
 * is built.
 */
package com.naver.ads.internal.video

import com.naver.ads.util.ValueHolder
import java.io.IOException
import model.Ad
import model.AdType
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import xmlparser.XmlEntityParser

internal data class VastAd(
    override val id: String?,
    override val sequence: Int?,
    override val conditionalAd: Boolean,
    override val adType: AdType,
    override val inLine: InLineAd?,
    override val wrapper: WrapperImpl?
): Ad {

    override fun toString(): String {
        return "AdImpl(id=$id, sequence=$sequence, conditionalAd=$conditionalAd, adType=$adType, " +
            "inLine=$inLine, wrapper=$wrapper)"
    }

    companion object VastAdParser: XmlEntityParser<VastAd> {
        const val TAG_ID = "id"
        const val TAG_SEQUENCE = "sequence"
        const val TAG_CONDITIONAL_AD = "conditionalAd"
        const val TAG_AD_TYPE = "adType"
        const val TAG_INLINE = "InLine"
        const val TAG_WRAPPER = "Wrapper"

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): VastAd {
            val id = xpp.getAttributeIgnoreCase(TAG_ID)
            val sequence = xpp.getIntAttributeOrNull(TAG_SEQUENCE)
            // A missing conditionalAd attribute defaults to false.
            val conditionalAd = xpp.getBooleanAttribute(TAG_CONDITIONAL_AD, false)
            // An adType that is absent or not recognised by AdType.parse falls back to VIDEO.
            val adType = AdType.Companion.parse(xpp.getAttributeIgnoreCase(TAG_AD_TYPE)) ?: AdType.VIDEO
            var inLine: InLineAd? by ValueHolder<InLineAd>()
            var wrapper: WrapperImpl? by ValueHolder<WrapperImpl>()

            // The attributes are read before this call because parsing the children moves the
            // parser past the start tag where they are available.
            xpp.parseChildren(
                TAG_INLINE to { inLine = InLineAd.createFromXmlPullParser(xpp) },
                TAG_WRAPPER to { wrapper = WrapperImpl.createFromXmlPullParser(xpp) },
            )

            // Either child element may be absent, which leaves inLine or wrapper null.
            return VastAd(id, sequence, conditionalAd, adType, inLine, wrapper)
        }
    }
}
