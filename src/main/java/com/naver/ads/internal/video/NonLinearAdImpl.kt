/*
 * Builds a NonLinearAdImpl from an XmlPullParser that sits on a non-linear ad element. It first
 * reads the element's attributes into typed values, then hands child tags to parseChildren, where
 * each tag name has a handler that fills a local list or value. The finished data class is then
 * assembled from those locals. The attributes must be read first, because walking the children
 * moves the parser off the start tag.
 */
package com.naver.ads.internal.video

import model3.NonLinearAd
import xmlparser.XmlEntityParser
import com.naver.ads.util.ValueHolder
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Holds the parsed values. The list properties are the same ArrayLists that the parser filled,
 * exposed through the read-only List type.
 */
internal data class NonLinearAdImpl(
    override val id: String?,
    override val width: Int?,
    override val height: Int?,
    override val expandedWidth: Int?,
    override val expandedHeight: Int?,
    override val scalable: Boolean?,
    override val maintainAspectRatio: Boolean?,
    override val apiFramework: String?,
    override val minSuggestedDuration: Long,
    override val staticResources: List<StaticResource2>,
    override val iFrameResources: List<String>,
    override val htmlResources: List<String>,
    override val nonLinearClickThrough: String?,
    override val nonLinearClickTrackings: List<String>,
) : NonLinearAd {

    /**
     * The companion is the XmlEntityParser for this type, so callers can build an instance through
     * the companion itself.
     */
    companion object Companion : XmlEntityParser<NonLinearAdImpl> {

        /**
         * ID through MIN_SUGGESTED_DURATION are attribute names on the element, while
         * STATIC_RESOURCE onward are child tag names matched by parseChildren.
         */
        const val ID = "id"
        const val WIDTH = "width"
        const val HEIGHT = "height"
        const val EXPANDED_WIDTH = "expandedWidth"
        const val EXPANDED_HEIGHT = "expandedHeight"
        const val SCALABLE = "scalable"
        const val MAINTAIN_ASPECT_RATIO = "maintainAspectRatio"
        const val API_FRAMEWORK = "apiFramework"
        const val MIN_SUGGESTED_DURATION = "minSuggestedDuration"
        const val STATIC_RESOURCE = "StaticResource"
        const val IFRAME_RESOURCE = "IFrameResource"
        const val HTML_RESOURCE = "HTMLResource"
        const val NON_LINEAR_CLICK_THROUGH = "NonLinearClickThrough"
        const val NON_LINEAR_CLICK_TRACKING = "NonLinearClickTracking"

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): NonLinearAdImpl {
            // XmlPullParser only exposes attributes while it is positioned on a START_TAG, so
            // every attribute read happens here, before any child is parsed.
            val id = xpp.getAttributeIgnoreCase(ID)
            val width = xpp.getIntAttributeOrNull(WIDTH)
            val height = xpp.getIntAttributeOrNull(HEIGHT)
            val expandedWidth = xpp.getIntAttributeOrNull(EXPANDED_WIDTH)
            val expandedHeight = xpp.getIntAttributeOrNull(EXPANDED_HEIGHT)
            val scalable = xpp.getBooleanAttributeOrNull(SCALABLE)
            val maintainAspectRatio = xpp.getBooleanAttributeOrNull(MAINTAIN_ASPECT_RATIO)
            val apiFramework = xpp.getAttributeIgnoreCase(API_FRAMEWORK)
            val minSuggestedDuration = TimeUtils.parseDuration(xpp.getAttributeIgnoreCase(MIN_SUGGESTED_DURATION))
            val staticResources = ArrayList<StaticResource2>()
            val iFrameResources = ArrayList<String>()
            val htmlResources = ArrayList<String>()
            // The delegate lets the handler lambda below assign this local. If
            // NonLinearClickThrough appears twice, the second assignment replaces the first.
            var nonLinearClickThrough by ValueHolder<String>()
            val nonLinearClickTrackings = ArrayList<String>()

            // Repeated children append in document order. For example, two NonLinearClickTracking
            // tags give a list of two URLs, and an element with no children leaves every list
            // empty.
            xpp.parseChildren(
                STATIC_RESOURCE to { staticResources.add(StaticResource2.createFromXmlPullParser(xpp)) },
                IFRAME_RESOURCE to { iFrameResources.addValue(xpp.nextText()) },
                HTML_RESOURCE to { htmlResources.addValue(xpp.nextText()) },
                NON_LINEAR_CLICK_THROUGH to { nonLinearClickThrough = xpp.nextText() },
                NON_LINEAR_CLICK_TRACKING to { nonLinearClickTrackings.addValue(xpp.nextText()) }
            )

            return NonLinearAdImpl(
                id = id,
                width = width,
                height = height,
                expandedWidth = expandedWidth,
                expandedHeight = expandedHeight,
                scalable = scalable,
                maintainAspectRatio = maintainAspectRatio,
                apiFramework = apiFramework,
                minSuggestedDuration = minSuggestedDuration,
                staticResources = staticResources,
                iFrameResources = iFrameResources,
                htmlResources = htmlResources,
                nonLinearClickThrough = nonLinearClickThrough,
                nonLinearClickTrackings = nonLinearClickTrackings
            )
        }
    }
}
