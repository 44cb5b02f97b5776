/*
 * Builds an in-line ad record from XML read with a pull parser, using the element names listed in
 * the companion. The companion's reader walks the children of the current element and sends each
 * known tag to a handler. Each handler fills a local accumulator. Nested records are built by
 * their own types' readers, which are handed the same parser so they read their own subtrees in
 * order. Once the walk ends, the accumulators are packed into the immutable data class.
 */
package com.naver.ads.internal.video

import model3.Ad2
import xmlparser.XmlValueReader
import com.naver.ads.util.ValueHolder
import java.io.IOException
import kotlin.jvm.JvmStatic
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * One parsed in-line ad. Every list field comes out empty, not null, when no matching element
 * appeared, because each list starts empty in the reader.
 */
internal data class InLineAd(
    override val adSystem: AdSystemImpl?,
    override val adTitle: String?,
    override val impressions: List<String>,
    override val adServingId: String?,
    override val categories: List<VastCategory>,
    override val description: String?,
    override val advertiser: AdvertiserImpl?,
    override val pricing: PricingImpl?,
    override val survey: String?,
    override val errors: List<String>,
    override val adVerifications: List<VastVerification>,
    override val creatives: List<CreativeImpl>,
    override val extensions: List<ExtensionImpl>,
    override val viewableImpression: ViewableImpressionImpl?,
    override val expires: Int?
) : Ad2 {

    // The string form is labelled "InLineImpl" rather than with this class's name.
    override fun toString(): String =
        "InLineImpl(adSystem=$adSystem, adTitle=$adTitle, impressions=$impressions, " +
            "adServingId=$adServingId, categories=$categories, description=$description, " +
            "advertiser=$advertiser, pricing=$pricing, survey=$survey, errors=$errors, " +
            "adVerifications=$adVerifications, creatives=$creatives, extensions=$extensions, " +
            "viewableImpression=$viewableImpression, expires=$expires)"

    companion object Parser : XmlValueReader<InLineAd> {
        /**
         * These four are wrapper tags. Their entries sit one level deeper, under the singular tag
         * names, and are read by a nested walk.
         */
        internal const val AD_VERIFICATIONS_TAG = "AdVerifications"
        internal const val VERIFICATION_TAG = "Verification"
        internal const val CREATIVES_TAG = "Creatives"
        internal const val CREATIVE_TAG = "Creative"
        internal const val EXTENSIONS_TAG = "Extensions"
        internal const val EXTENSION_TAG = "Extension"
        internal const val VIEWABLE_IMPRESSION_TAG = "ViewableImpression"
        internal const val EXPIRES_TAG = "Expires"

        /**
         * Tags handled as direct children of the element being parsed.
         */
        internal const val AD_SYSTEM_TAG = "AdSystem"
        internal const val AD_TITLE_TAG = "AdTitle"
        internal const val IMPRESSION_TAG = "Impression"
        internal const val AD_SERVING_ID_TAG = "AdServingId"
        internal const val CATEGORY_TAG = "Category"
        internal const val DESCRIPTION_TAG = "Description"
        internal const val ADVERTISER_TAG = "Advertiser"
        internal const val PRICING_TAG = "Pricing"
        internal const val SURVEY_TAG = "Survey"
        internal const val ERROR_TAG = "Error"

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): InLineAd {
            // All accumulators are locals of this call, so separate parses share no state. Lists
            // collect repeated tags in document order, so three Impression elements give three
            // entries in that order.
            var adSystem: AdSystemImpl? = null
            var adTitle by ValueHolder<String>()
            val impressions = mutableListOf<String>()
            var adServingId by ValueHolder<String>()
            val categories = arrayListOf<VastCategory>()
            var description by ValueHolder<String>()
            var advertiser by ValueHolder<AdvertiserImpl>()
            var pricing by ValueHolder<PricingImpl>()
            var survey by ValueHolder<String>()
            val errors = mutableListOf<String>()
            val adVerifications = mutableListOf<VastVerification>()
            val creatives = mutableListOf<CreativeImpl>()
            val extensions = mutableListOf<ExtensionImpl>()
            var viewableImpression by ValueHolder<ViewableImpressionImpl>()
            var expires by ValueHolder<Int>()

            // Each pair maps a child tag name to the handler run when that child is met. A handler
            // either reads the child's text with nextText or hands the parser to the nested type's
            // reader. A second AdSystem element replaces the first, since its handler assigns
            // rather than appends.
            xpp.parseChildren(
                AD_SYSTEM_TAG to { adSystem = AdSystemImpl.createFromXmlPullParser(xpp) },
                AD_TITLE_TAG to { adTitle = xpp.nextText() },
                IMPRESSION_TAG to { impressions.addValue(xpp.nextText()) },
                AD_SERVING_ID_TAG to { adServingId = xpp.nextText() },
                CATEGORY_TAG to { categories += VastCategory.createFromXmlPullParser(xpp) },
                DESCRIPTION_TAG to { description = xpp.nextText() },
                ADVERTISER_TAG to { advertiser = AdvertiserImpl.createFromXmlPullParser(xpp) },
                PRICING_TAG to { pricing = PricingImpl.createFromXmlPullParser(xpp) },
                SURVEY_TAG to { survey = xpp.nextText() },
                ERROR_TAG to { errors.addValue(xpp.nextText()) },
                AD_VERIFICATIONS_TAG to {
                    // A nested walk over the wrapper collects only Verification children. Any
                    // other child of AdVerifications has no handler here.
                    xpp.parseChildren(
                VERIFICATION_TAG to {
                            adVerifications += VastVerification.createFromXmlPullParser(xpp)
                        }
                    )
                },
                CREATIVES_TAG to {
                    // Same wrapper pattern as AdVerifications: only Creative children become
                    // entries.
                    xpp.parseChildren(
                CREATIVE_TAG to { creatives += CreativeImpl.createFromXmlPullParser(xpp) }
                    )
                },
                EXTENSIONS_TAG to {
                    // Same wrapper pattern again: only Extension children become entries.
                    xpp.parseChildren(
                EXTENSION_TAG to { extensions += ExtensionImpl.createFromXmlPullParser(xpp) }
                    )
                },
                VIEWABLE_IMPRESSION_TAG to {
                    viewableImpression = ViewableImpressionImpl.createFromXmlPullParser(xpp)
                },
                EXPIRES_TAG to { expires = xpp.nextText()?.toIntOrNull() }
            )
            // The mutable lists are passed straight into the constructor, so the record holds
            // those same list instances. For Expires, the handler assigns the result of
            // toIntOrNull: "3600" becomes 3600, while non-numeric text such as "1h" becomes null
            // instead of throwing.
            return InLineAd(
                adSystem = adSystem,
                adTitle = adTitle,
                impressions = impressions,
                adServingId = adServingId,
                categories = categories,
                description = description,
                advertiser = advertiser,
                pricing = pricing,
                survey = survey,
                errors = errors,
                adVerifications = adVerifications,
                creatives = creatives,
                extensions = extensions,
                viewableImpression = viewableImpression,
                expires = expires
            )
        }
    }
}
