/*
 * Builds a NonLinearAdsImpl from the XML element the parser is positioned on, with the companion
 * acting as the XmlEntityParser. Each NonLinear child is passed to NonLinearAdImpl's parser.
 * Tracking elements are gathered from inside TrackingEvents by a nested parseChildren call. The
 * two lists then fill the data class.
 */
package com.naver.ads.internal.video

import model3.NonLinearAdsModel
import xmlparser.XmlEntityParser
import com.naver.ads.video.vast.raw.Tracking
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

internal data class NonLinearAdsImpl(
    override val nonLinears: List<NonLinearAdImpl>,
    override val trackingEvents: List<Tracking>
) : NonLinearAdsModel {

    companion object : XmlEntityParser<NonLinearAdsImpl> {
        const val NON_LINEAR_TAG = "NonLinear"
        const val TRACKING_EVENTS_TAG = "TrackingEvents"
        const val TRACKING_TAG = "Tracking"

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): NonLinearAdsImpl {
            val nonLinears = mutableListOf<NonLinearAdImpl>()
            // Typed as TrackingImpl but passed where List<Tracking> is expected, which compiles
            // because Kotlin's List is covariant.
            val trackingEvents = mutableListOf<TrackingImpl>()
            xpp.parseChildren(
                NON_LINEAR_TAG to {
                    nonLinears.add(NonLinearAdImpl.createFromXmlPullParser(xpp))
                },
                TRACKING_EVENTS_TAG to {
                    // The inner call walks only the children of TrackingEvents, so these handlers
                    // collect a Tracking element only when it sits inside that wrapper.
                    xpp.parseChildren(
                        TRACKING_TAG to {
                            trackingEvents.add(
                                TrackingImpl.createFromXmlPullParser(xpp)
                            )
                        }
                    )
                }
            )
            return NonLinearAdsImpl(nonLinears, trackingEvents)
        }
    }
}
