/*
 * Parses a VAST Wrapper element from an XmlPullParser into an immutable data object. The
 * companion's createFromXmlPullParser first reads three boolean attributes from the Wrapper start
 * tag. It then walks the child elements: repeated text elements are collected into lists, and
 * nested elements go to their own readers (AdSystemImpl, ViewableImpressionImpl, VastVerification,
 * ExtensionImpl, CreativeImpl). Finally it builds the instance, rejecting input that has no
 * Impression or no VastAdTagUri.
 */
package com.naver.ads.internal.video

import com.naver.ads.internal.video.model3.Wrapper
import xmlparser.XmlValueReader
import com.naver.ads.util.Preconditions
import com.naver.ads.util.ValueHolder
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Concrete [Wrapper] implementation.
 */
internal data class WrapperImpl(
    override val followAdditionalWrappers: Boolean = true,
    override val allowMultipleAds: Boolean = false,
    override val fallbackOnNoAd: Boolean?,
    override val impressions: List<String>,
    override val vastAdTagUri: String,
    override val adSystem: AdSystemImpl?,
    override val errors: List<String>,
    override val viewableImpression: ViewableImpressionImpl?,
    override val adVerifications: List<VastVerification>,
    override val extensions: List<ExtensionImpl>,
    override val creatives: List<CreativeImpl>,
    override val blockedAdCategories: List<String>
) : Wrapper {

    /**
     * The companion acts as the XmlValueReader, so WrapperImpl.createFromXmlPullParser(xpp) parses
     * a Wrapper the same way the nested types are parsed.
     */
    companion object : XmlValueReader<WrapperImpl> {
        internal const val creativeTag: String = "Creative"
        internal const val blockedAdCategoriesTag: String = "BlockedAdCategories"
        /**
         * The next three names are matched against attributes of the Wrapper tag; the other
         * constants are matched against child element names.
         */
        const val followAdditionalWrappersTag: String = "followAdditionalWrappers"
        const val allowMultipleAdsTag: String = "allowMultipleAds"
        const val fallbackOnNoAdTag: String = "fallbackOnNoAd"

        const val impressionTag: String = "Impression"
        const val vastAdTagUriTag: String = "VastAdTagUri"
        const val adSystemTag: String = "AdSystem"
        const val errorTag: String = "Error"
        const val viewableImpressionTag: String = "ViewableImpression"
        const val adVerificationsTag: String = "AdVerifications"
        const val verificationTag: String = "Verification"
        const val extensionsTag: String = "Extensions"
        const val extensionTag: String = "Extension"
        const val creativesTag: String = "Creatives"

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): WrapperImpl {
            // The attributes must be read before parseChildren runs. XmlPullParser only exposes
            // attributes while it sits on the start tag, and walking the children moves it past
            // that tag.
            val followAdditionalWrappers: Boolean =
                xpp.getBooleanAttribute(followAdditionalWrappersTag, true)
            val allowMultipleAds: Boolean =
                xpp.getBooleanAttribute(allowMultipleAdsTag, false)
            // This stays null when the attribute is absent, so "not given" is kept apart from an
            // explicit false. The two attributes above fall back to true and false instead.
            val fallbackOnNoAd: Boolean? = xpp.getBooleanAttributeOrNull(fallbackOnNoAdTag)
            val impressions: MutableList<String> = mutableListOf()
            var vastAdTagUri: String? by ValueHolder()
            var adSystem: AdSystemImpl? by ValueHolder()
            val errors: MutableList<String> = mutableListOf()
            var viewableImpression: ViewableImpressionImpl? by ValueHolder()
            val adVerifications: MutableList<VastVerification> = mutableListOf()
            val extensions: MutableList<ExtensionImpl> = mutableListOf()
            val creatives: MutableList<CreativeImpl> = mutableListOf()
            val blockedAdCategories: MutableList<String> = mutableListOf()

            // Each child element is routed by tag name to the lambda paired with it. Impression,
            // Error and BlockedAdCategories may repeat, and each occurrence appends its text.
            xpp.parseChildren(
                impressionTag to {
                    impressions.addValue(xpp.nextText())
                },
                vastAdTagUriTag to {
                    vastAdTagUri = xpp.nextText()
                },
                adSystemTag to {
                    adSystem = AdSystemImpl.createFromXmlPullParser(xpp)
                },
                errorTag to {
                    errors.addValue(xpp.nextText())
                },
                viewableImpressionTag to {
                    viewableImpression = ViewableImpressionImpl.createFromXmlPullParser(xpp)
                },
                adVerificationsTag to {
                    // AdVerifications, Extensions and Creatives are containers. A nested
                    // parseChildren collects only their Verification, Extension or Creative
                    // children.
                    xpp.parseChildren(
                verificationTag to {
                            adVerifications.add(
                                VastVerification.createFromXmlPullParser(xpp)
                            )
                        }
                    )
                },
                extensionsTag to {
                    xpp.parseChildren(
                extensionTag to {
                            extensions.add(ExtensionImpl.createFromXmlPullParser(xpp))
                        }
                    )
                },
                creativesTag to {
                    xpp.parseChildren(
                creativeTag to {
                            creatives.add(CreativeImpl.createFromXmlPullParser(xpp))
                        }
                    )
                },
                blockedAdCategoriesTag to {
                    blockedAdCategories.addValue(xpp.nextText())
                }
            )

            // The argument order follows the constructor. The two checks require at least one
            // Impression and a VastAdTagUri. All other lists may be empty, and adSystem and
            // viewableImpression may be null.
            return WrapperImpl(
                followAdditionalWrappers,
                allowMultipleAds,
                fallbackOnNoAd,
                Preconditions.checkNotEmpty(impressions, "impressions"),
                Preconditions.checkNotNull(vastAdTagUri, "VastAdTagUri elem is required value."),
                adSystem,
                errors,
                viewableImpression,
                adVerifications,
                extensions,
                creatives,
                blockedAdCategories
            )
        }
    }
}
