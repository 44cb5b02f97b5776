/*
 * Builds a VAST creative from an XmlPullParser positioned on its element, then expands it into
 * resolved creatives. The companion parser reads four attributes first. It then walks the child
 * elements, handing each known tag to the matching child parser and collecting results in local
 * lists and holders. Only after that does it construct the data class. collectResolvedCreatives
 * wraps the linear part, each non-linear and each companion in a wrapper that keeps a reference
 * back to this creative.
 */
package com.naver.ads.internal.video

import model3.Creative
import xmlparser.XmlEntityParser
import com.naver.ads.util.ValueHolder
import com.naver.ads.video.vast.ResolvedCreative
import kotlin.jvm.JvmStatic
import org.xmlpull.v1.XmlPullParser

internal data class CreativeImpl(
    override val id: String?,
    override val adId: String?,
    override val sequence: Int?,
    override val apiFramework: String?,
    override val universalAdIds: List<NativeAdData>,
    override val creativeExtensions: List<ExtensionImpl>,
    override val linear: LinearImpl?,
    override val nonLinearAds: NonLinearAdsImpl?,
    override val companionAds: CompanionAds?,
) : Creative {

    companion object : XmlEntityParser<CreativeImpl> {

        internal const val ID_KEY = "id"

        internal const val AD_ID_KEY = "adId"

        internal const val SEQUENCE_KEY = "sequence"

        internal const val API_FRAMEWORK_KEY = "apiFramework"

        const val UNIVERSAL_AD_ID_TAG = "UniversalAdId"
        const val CREATIVE_EXTENSIONS_TAG = "CreativeExtensions"
        const val CREATIVE_EXTENSION_TAG = "CreativeExtension"
        const val LINEAR_TAG = "Linear"
        const val NON_LINEAR_ADS_TAG = "NonLinearAds"
        const val COMPANION_ADS_TAG = "CompanionAds"

        @JvmStatic
        override fun createFromXmlPullParser(xpp: XmlPullParser): CreativeImpl {
            val id = xpp.getAttributeIgnoreCase(ID_KEY)
            val adId = xpp.getAttributeIgnoreCase(AD_ID_KEY)
            // Sequence is the only attribute read as a number; the other attributes stay nullable
            // strings.
            val sequence = xpp.getIntAttributeOrNull(SEQUENCE_KEY)
            val apiFramework = xpp.getAttributeIgnoreCase(API_FRAMEWORK_KEY)
            val universalAdIds = mutableListOf<NativeAdData>()
            val creativeExtensions = mutableListOf<ExtensionImpl>()
            // Single-valued children use ValueHolder delegates so the handler lambdas below can
            // assign them; a tag that never appears leaves its value unset.
            var linear by ValueHolder<LinearImpl>()
            var nonLinearAds by ValueHolder<NonLinearAdsImpl>()
            var companionAds by ValueHolder<CompanionAds>()

            xpp.parseChildren(
                UNIVERSAL_AD_ID_TAG to { universalAdIds += NativeAdData.createFromXmlPullParser(xpp) },
                CREATIVE_EXTENSIONS_TAG to {
                    // CreativeExtensions only wraps entries, so a nested dispatch collects just
                    // the CreativeExtension children inside it.
                    xpp.parseChildren(
                        CREATIVE_EXTENSION_TAG to { creativeExtensions += ExtensionImpl.createFromXmlPullParser(xpp) }
                    )
                },
                LINEAR_TAG to { linear = LinearImpl.createFromXmlPullParser(xpp) },
                NON_LINEAR_ADS_TAG to { nonLinearAds = NonLinearAdsImpl.createFromXmlPullParser(xpp) },
                COMPANION_ADS_TAG to { companionAds = CompanionAds.createFromXmlPullParser(xpp) }
            )

            return CreativeImpl(id, adId, sequence, apiFramework, universalAdIds, creativeExtensions, linear, nonLinearAds, companionAds)
        }
    }

    /**
     * The result order is the linear first, then non-linears, then companions, each in list order.
     * For example, one Linear, two NonLinear and one Companion give four entries. A missing
     * section adds nothing, so a creative with none yields an empty list.
     */
    fun collectResolvedCreatives(): List<BaseCreative<out ResolvedCreative>> {
        val creatives = ArrayList<BaseCreative<out ResolvedCreative>>()
        linear?.let {
            creatives.add(LinearResolved(this, it))
        }
        nonLinearAds?.nonLinears?.forEach {
            creatives.add(NonLinearResolved(this, it))
        }
        companionAds?.companions?.forEach {
            creatives.add(ResolvedCompanionBuilder(this, it))
        }
        return creatives
    }
}
