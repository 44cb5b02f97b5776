/*
 * Builds an immutable IconImpl from an Icon element of a streamed XmlPullParser. The companion's
 * createFromXmlPullParser first reads the start tag's attributes, then walks its child elements.
 * Each child is routed to a handler that fills a local list or value. The object is assembled only
 * after the children are consumed, so the parser must be positioned on the Icon start tag when
 * this is called.
 */
package com.naver.ads.internal.video

import com.naver.ads.internal.video.model3.Icon
import xmlparser.XmlEntityParser
import com.naver.ads.util.ValueHolder
import kotlin.jvm.JvmStatic
import org.xmlpull.v1.XmlPullParser

/**
 * Holds the parsed icon attributes and child content. Attributes are nullable when absent, while
 * duration and offset are always Long values.
 */
internal data class IconImpl(
    override val program: String?,
    override val width: Int?,
    override val height: Int?,
    override val xPosition: String?,
    override val yPosition: String?,
    override val duration: Long,
    override val offset: Long,
    override val apiFramework: String?,
    override val staticResources: List<StaticResource2>,
    override val iFrameResources: List<String>,
    override val htmlResources: List<String>,
    override val iconClicks: IconClicks?,
    override val iconViewTracking: String?
) : Icon {

    /**
     * Acting as the XmlEntityParser lets callers write IconImpl.createFromXmlPullParser(xpp), as
     * done for StaticResource2.
     */
    companion object : XmlEntityParser<IconImpl> {
        /**
         * These first names are attributes of the Icon start tag, while the *_TAG names below are
         * its child elements.
         */
        const val PROGRAM = "program"
        const val WIDTH = "width"
        const val HEIGHT = "height"
        const val X_POSITION = "xPosition"
        const val Y_POSITION = "yPosition"
        const val DURATION = "duration"
        const val OFFSET = "offset"
        const val API_FRAMEWORK = "apiFramework"
        const val STATIC_RESOURCE_TAG = "StaticResource"
        const val IFRAME_RESOURCE_TAG = "IFrameResource"
        const val HTML_RESOURCE_TAG = "HTMLResource"
        const val ICON_CLICKS_TAG = "IconClicks"
        const val ICON_VIEW_TRACKING_TAG = "IconViewTracking"

        @JvmStatic
        override fun createFromXmlPullParser(xpp: XmlPullParser): IconImpl {
            // Attributes must be read here, while the parser still sits on the start tag, because
            // parseChildren moves it forward.
            val program = xpp.getAttributeIgnoreCase(PROGRAM)
            val width = xpp.getIntAttributeOrNull(WIDTH)
            val height = xpp.getIntAttributeOrNull(HEIGHT)
            val xPosition = xpp.getAttributeIgnoreCase(X_POSITION)
            val yPosition = xpp.getAttributeIgnoreCase(Y_POSITION)
            // Duration and offset are passed through TimeUtils.parseDuration, which yields a
            // non-null Long even when the attribute may be missing.
            val duration = TimeUtils.parseDuration(xpp.getAttributeIgnoreCase(DURATION))
            val offset = TimeUtils.parseDuration(xpp.getAttributeIgnoreCase(OFFSET))
            val apiFramework = xpp.getAttributeIgnoreCase(API_FRAMEWORK)
            // These lists gather repeated children in document order and stay empty if no matching
            // element occurs.
            val staticResources = mutableListOf<StaticResource2>()
            val iFrameResources = mutableListOf<String>()
            val htmlResources = mutableListOf<String>()
            // Delegated locals are assigned only from the matching child handlers below.
            var iconClicks: IconClicks? by ValueHolder()
            var iconViewTracking: String? by ValueHolder()
            // Each child element tag is mapped to the action that reads it
            xpp.parseChildren(
                STATIC_RESOURCE_TAG to { staticResources += StaticResource2.createFromXmlPullParser(xpp) },
                IFRAME_RESOURCE_TAG to { iFrameResources.addValue(xpp.nextText()) },
                HTML_RESOURCE_TAG to { htmlResources.addValue(xpp.nextText()) },
                ICON_CLICKS_TAG to { iconClicks = IconClicks.createFromXmlPullParser(xpp) },
                ICON_VIEW_TRACKING_TAG to { iconViewTracking = xpp.nextText() }
            )
            return IconImpl(
                program,
                width,
                height,
                xPosition,
                yPosition,
                duration,
                offset,
                apiFramework,
                staticResources,
                iFrameResources,
                htmlResources,
                iconClicks,
                iconViewTracking
            )
        }
    }
}
