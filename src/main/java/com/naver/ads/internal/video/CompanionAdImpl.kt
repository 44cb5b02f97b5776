/*
 * Builds an immutable companion-ad record from a VAST Companion XML element read with an
 * XmlPullParser. The reader first reads the element's attributes, then walks its child elements,
 * filling lists and single-value holders through per-tag handlers, and finally assembles the data
 * class from what was collected. Tracking entries are found one level deeper, inside
 * TrackingEvents.
 */
package com.naver.ads.internal.video

import xmlparser.*
import com.naver.ads.util.Preconditions
import com.naver.ads.util.ValueHolder
import com.naver.ads.video.vast.ResolvedCompanion
import model3.Companion as CompanionModel
import org.xmlpull.v1.XmlPullParser

/**
 * Holds one parsed companion; lists keep their entries in the order their elements appeared in the
 * XML.
 */
internal data class CompanionAdImpl(
    override val width: Int,
    override val height: Int,
    override val id: String?,
    override val assetWidth: Int?,
    override val assetHeight: Int?,
    override val expandedWidth: Int?,
    override val expandedHeight: Int?,
    override val adSlotId: String?,
    override val renderingMode: ResolvedCompanion.RenderingMode,
    override val staticResources: List<StaticResource2>,
    override val iFrameResources: List<String>,
    override val htmlResources: List<String>,
    override val adParameters: AdParametersImpl?,
    override val altText: String?,
    override val companionClickTrackings: List<String>,
    override val companionClickThrough: String?,
    override val trackingEvents: List<TrackingImpl>,
) : CompanionModel {

    /**
     * Lets callers build the record straight from a parser through createFromXmlPullParser; the
     * constants are the XML tag and attribute names it matches.
     */
    companion object : XmlValueReader<CompanionAdImpl> {

        const val TAG_STATIC_RESOURCE = "StaticResource"
        const val TAG_IFRAME_RESOURCE = "IFrameResource"
        const val TAG_HTML_RESOURCE = "HTMLResource"
        const val TAG_AD_PARAMETERS = "AdParameters"
        const val TAG_ALT_TEXT = "AltText"
        const val TAG_COMPANION_CLICK_TRACKING = "CompanionClickTracking"
        const val TAG_COMPANION_CLICK_THROUGH = "CompanionClickThrough"
        const val TAG_TRACKING_EVENTS = "TrackingEvents"
        const val TAG_TRACKING = "Tracking"

        const val ATTR_WIDTH = "width"
        const val ATTR_HEIGHT = "height"
        const val ATTR_ID = "id"
        const val ATTR_ASSET_WIDTH = "assetWidth"
        const val ATTR_ASSET_HEIGHT = "assetHeight"
        const val ATTR_EXPANDED_WIDTH = "expandedWidth"
        const val ATTR_EXPANDED_HEIGHT = "expandedHeight"
        const val ATTR_AD_SLOT_ID = "adSlotID"
        const val ATTR_RENDERING_MODE = "renderingMode"

        /**
         * The parser must be on the companion's start tag, since XmlPullParser attributes are only
         * readable there; child parsing moves the parser forward.
         */
        @JvmStatic
        override fun createFromXmlPullParser(xpp: XmlPullParser): CompanionAdImpl {
            // Every attribute is read before parseChildren runs, because once the parser moves
            // into the children the companion's attributes can no longer be read.
            val width: Int? = xpp.getIntAttributeOrNull(ATTR_WIDTH)
            val height: Int? = xpp.getIntAttributeOrNull(ATTR_HEIGHT)
            val id: String? = xpp.getAttributeIgnoreCase(ATTR_ID)
            val assetWidth: Int? = xpp.getIntAttributeOrNull(ATTR_ASSET_WIDTH)
            val assetHeight: Int? = xpp.getIntAttributeOrNull(ATTR_ASSET_HEIGHT)
            val expandedWidth: Int? = xpp.getIntAttributeOrNull(ATTR_EXPANDED_WIDTH)
            val expandedHeight: Int? = xpp.getIntAttributeOrNull(ATTR_EXPANDED_HEIGHT)
            val adSlotId: String? = xpp.getAttributeIgnoreCase(ATTR_AD_SLOT_ID)
            // When fromString yields null, the mode falls back to DEFAULT, so renderingMode is
            // never null.
            val renderingMode: ResolvedCompanion.RenderingMode = ResolvedCompanion.RenderingMode.fromString(
                xpp.getAttributeIgnoreCase(ATTR_RENDERING_MODE)
            ) ?: ResolvedCompanion.RenderingMode.DEFAULT
            // Repeatable children are collected into mutable lists that the handlers below append
            // to.
            val staticResources = mutableListOf<StaticResource2>()
            val iFrameResources = mutableListOf<String>()
            val htmlResources = mutableListOf<String>()
            // Single-value children are kept in delegated holders so the child-tag lambdas can set them
            var adParameters: AdParametersImpl? by ValueHolder()
            var altText: String? by ValueHolder()
            val companionClickTrackings = mutableListOf<String>()
            var companionClickThrough: String? by ValueHolder()
            val trackingEvents = mutableListOf<TrackingImpl>()

            // Each pair maps a child tag name to the handler run for that child; all handlers
            // share the parser, so each must consume its element's content.
            xpp.parseChildren(
                TAG_STATIC_RESOURCE to {
                    staticResources += StaticResource2.createFromXmlPullParser(xpp)
                },
                TAG_IFRAME_RESOURCE to {
                    iFrameResources.addValue(xpp.nextText())
                },
                TAG_HTML_RESOURCE to {
                    htmlResources.addValue(xpp.nextText())
                },
                TAG_AD_PARAMETERS to {
                    // A second AdParameters element replaces the first, because this is a plain
                    // assignment; the same holds for AltText and CompanionClickThrough.
                    adParameters = AdParametersImpl.createFromXmlPullParser(xpp)
                },
                TAG_ALT_TEXT to {
                    altText = xpp.nextText()
                },
                TAG_COMPANION_CLICK_TRACKING to {
                    companionClickTrackings.addValue(xpp.nextText())
                },
                TAG_COMPANION_CLICK_THROUGH to {
                    companionClickThrough = xpp.nextText()
                },
                TAG_TRACKING_EVENTS to {
                    // Tracking elements are handled only inside TrackingEvents, so a Tracking tag
                    // directly under the companion is not among the handled tags; several
                    // TrackingEvents blocks all add to the same list.
                    xpp.parseChildren(
                TAG_TRACKING to {
                            trackingEvents += TrackingImpl.createFromXmlPullParser(xpp)
                        }
                    )
                }
            )

            // Width and height pass through Preconditions.checkNotNull with a message, because the
            // constructor takes non-null Int values; every other attribute may stay null.
            return CompanionAdImpl(
                width = Preconditions.checkNotNull(width, "width is required attribute."),
                height = Preconditions.checkNotNull(height, "height is required attribute."),
                id = id,
                assetWidth = assetWidth,
                assetHeight = assetHeight,
                expandedWidth = expandedWidth,
                expandedHeight = expandedHeight,
                adSlotId = adSlotId,
                renderingMode = renderingMode,
                staticResources = staticResources,
                iFrameResources = iFrameResources,
                htmlResources = htmlResources,
                adParameters = adParameters,
                altText = altText,
                companionClickTrackings = companionClickTrackings,
                companionClickThrough = companionClickThrough,
                trackingEvents = trackingEvents,
            )
        }
    }
}
