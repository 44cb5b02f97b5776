/*
 * Builds a LinearImpl from a Linear XML element. The skipOffset attribute is read first. The child
 * elements are then walked in one pass, and each nested element is handed to its own type's
 * parser. Tracking and Icon children are gathered into lists in the order they appear. Finally,
 * the duration text and the skip offset are turned into Long values through TimeUtils.
 */
package com.naver.ads.internal.video

import com.naver.ads.util.ValueHolder
import java.io.IOException
import model3.LinearElement
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import xmlparser.XmlEntityParser

internal data class LinearImpl(
    override val skipOffset: Long,
    override val duration: Long,
    override val mediaFiles: MediaFilesImpl?,
    override val adParameters: AdParametersImpl?,
    override val trackingEvents: List<TrackingImpl>,
    override val videoClicks: VideoClicksImpl?,
    override val icons: List<IconImpl>
) : LinearElement {

    /**
     * The companion object is the XmlEntityParser for this type, so callers write
     * LinearImpl.createFromXmlPullParser(xpp), the same way this parser calls its child types.
     */
    companion object : XmlEntityParser<LinearImpl> {
        const val SKIP_OFFSET = "skipOffset"
        const val DURATION = "Duration"
        const val MEDIA_FILES = "MediaFiles"
        const val AD_PARAMETERS = "AdParameters"
        const val TRACKING_EVENTS = "TrackingEvents"
        const val TRACKING = "Tracking"
        const val VIDEO_CLICKS = "VideoClicks"
        const val ICONS = "Icons"
        const val ICON = "Icon"

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): LinearImpl {
            // XmlPullParser only exposes attributes while it sits on the start tag, so this
            // attribute must be read before parseChildren moves the parser forward.
            val skipOffset = xpp.getAttributeIgnoreCase(SKIP_OFFSET)
            // Each single-value child is stored through a delegated property, and the value held
            // when the walk ends is the one used.
            var duration: String? by ValueHolder()
            var mediaFiles: MediaFilesImpl? by ValueHolder()
            var adParameters: AdParametersImpl? by ValueHolder()
            val trackingEvents: MutableList<TrackingImpl> = ArrayList()
            var videoClicks: VideoClicksImpl? by ValueHolder()
            val icons: MutableList<IconImpl> = ArrayList()

            xpp.parseChildren(
                DURATION to { duration = xpp.nextText() },
                MEDIA_FILES to { mediaFiles = MediaFilesImpl.createFromXmlPullParser(xpp) },
                AD_PARAMETERS to { adParameters = AdParametersImpl.createFromXmlPullParser(xpp) },
                TRACKING_EVENTS to {
                    // TrackingEvents is only a wrapper element, so only its Tracking children are
                    // parsed and appended.
                    xpp.parseChildren(
                        TRACKING to { trackingEvents.add(TrackingImpl.createFromXmlPullParser(xpp)) }
                    )
                },
                VIDEO_CLICKS to { videoClicks = VideoClicksImpl.createFromXmlPullParser(xpp) },
                ICONS to {
                    // Only Icon children inside Icons are parsed, and each one is appended in
                    // document order.
                    xpp.parseChildren(
                        ICON to { icons.add(IconImpl.createFromXmlPullParser(xpp)) }
                    )
                }
            )

            // The duration is parsed before the skip offset because parseOffset receives
            // durationValue when it resolves skipOffset.
            val durationValue = TimeUtils.parseDuration(duration)
            return LinearImpl(
                skipOffset = TimeUtils.parseOffset(skipOffset, durationValue),
                duration = durationValue,
                mediaFiles = mediaFiles,
                adParameters = adParameters,
                trackingEvents = trackingEvents,
                videoClicks = videoClicks,
                icons = icons
            )
        }
    }
}
