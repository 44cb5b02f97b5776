package com.naver.ads.internal.video

import com.naver.ads.video.vast.raw.ViewableImpression
import java.io.IOException
import kotlinx.parcelize.Parcelize
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import xmlparser.XmlEntityParser

/** The ViewableImpression element: its Viewable, NotViewable and ViewUndetermined urls. */
@Parcelize
internal data class ViewableImpressionImpl(
    override val viewable: List<String>,
    override val notViewable: List<String>,
    override val viewUndetermined: List<String>,
) : ViewableImpression {

    companion object : XmlEntityParser<ViewableImpressionImpl> {
        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): ViewableImpressionImpl {
            val viewable = mutableListOf<String>()
            val notViewable = mutableListOf<String>()
            val viewUndetermined = mutableListOf<String>()
            xpp.parseChildren(
                "Viewable" to { viewable.addValue(xpp.nextText()) },
                "NotViewable" to { notViewable.addValue(xpp.nextText()) },
                "ViewUndetermined" to { viewUndetermined.addValue(xpp.nextText()) }
            )
            return ViewableImpressionImpl(viewable, notViewable, viewUndetermined)
        }
    }
}
