/*
 * Builds a VideoClicks value from XML by pairing the ClickThrough, ClickTracking and CustomClick
 * tag names with handlers that read each element's text into local holders.
 */
package com.naver.ads.internal.video

import com.naver.ads.util.ValueHolder
import model3.VideoClicks
import org.xmlpull.v1.XmlPullParser
import xmlparser.XmlValueReader

internal data class VideoClicksImpl(
    override val clickThrough: String?,
    override val clickTrackings: List<String>,
    override val customClicks: List<String>
) : VideoClicks {

    companion object : XmlValueReader<VideoClicksImpl> {
        internal const val CLICK_THROUGH_TAG = "ClickThrough"
        internal const val CLICK_TRACKING_TAG = "ClickTracking"
        internal const val CUSTOM_CLICK_TAG = "CustomClick"

        @JvmStatic
        override fun createFromXmlPullParser(xpp: XmlPullParser): VideoClicksImpl {
            // Each ClickThrough match overwrites this value, so when the tag repeats only the last
            // text is kept.
            var clickThrough by ValueHolder<String>()
            // Tracking and custom-click texts accumulate in document order.
            val clickTrackings = mutableListOf<String>()
            val customClicks = mutableListOf<String>()
            xpp.parseChildren(
                CLICK_THROUGH_TAG to { clickThrough = xpp.nextText() },
                CLICK_TRACKING_TAG to { clickTrackings.addValue(xpp.nextText()) },
                CUSTOM_CLICK_TAG to { customClicks.addValue(xpp.nextText()) }
            )
            return VideoClicksImpl(clickThrough, clickTrackings, customClicks)
        }
    }
}
