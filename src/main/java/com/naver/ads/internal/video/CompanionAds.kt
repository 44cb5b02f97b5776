/*
 * Parses a companion ads element into a data class that holds its required setting and its list of
 * companions.
 */
package com.naver.ads.internal.video

import com.naver.ads.video.vast.ResolvedCompanion
import model3.CompanionAdsModel
import org.xmlpull.v1.XmlPullParser
import xmlparser.XmlEntityParser

internal data class CompanionAds(
    override val required: ResolvedCompanion.Required?,
    override val companions: List<CompanionAdImpl>
) : CompanionAdsModel {

    override fun toString(): String {
        return "CompanionAdsImpl(required=$required, companions=$companions)"
    }

    companion object : XmlEntityParser<CompanionAds> {

        const val REQUIRED_TAG = "required"
        const val COMPANION_TAG = "companion"

        @JvmStatic
        override fun createFromXmlPullParser(xpp: XmlPullParser): CompanionAds {
            // The required attribute is looked up by name and turned into a Required value, which
            // may be null.
            val required = ResolvedCompanion.Required.fromString(xpp.getAttributeIgnoreCase(REQUIRED_TAG))
            val companions = mutableListOf<CompanionAdImpl>()

            // Each child element with the companion tag is parsed by CompanionAdImpl and appended
            // to the list.
            xpp.parseChildren(
                COMPANION_TAG to {
                    companions.add(CompanionAdImpl.createFromXmlPullParser(xpp))
                }
            )
            return CompanionAds(required, companions)
        }

    }

}
