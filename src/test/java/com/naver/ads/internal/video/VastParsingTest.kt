package com.naver.ads.internal.video

import com.naver.ads.video.vast.ResolvedAd
import com.naver.ads.video.vast.ResolvedLinear
import java.io.StringReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

@RunWith(RobolectricTestRunner::class)
class VastParsingTest {

    private fun parse(xml: String): VastImpl = XmlPullParserFactory.newInstance().newPullParser().run {
        setInput(StringReader(xml))
        nextTag()
        VastImpl.createFromXmlPullParser(this)
    }

    private fun wrapper(tagUri: String) = """<VAST version="4.0"><Ad id="w"><Wrapper>
        <Impression>http://127.0.0.1/wimp</Impression>$tagUri
        <Creatives><Creative><Linear><VideoClicks><ClickTracking>http://127.0.0.1/wclick</ClickTracking></VideoClicks></Linear></Creative></Creatives>
        </Wrapper></Ad></VAST>"""

    private val inline = """<VAST version="4.0"><Ad id="a1"><InLine>
        <AdSystem>stand-in</AdSystem><AdTitle>plain ad</AdTitle>
        <Impression>http://127.0.0.1/imp</Impression>
        <Creatives><Creative id="c1"><Linear><Duration>00:00:15</Duration>
        <MediaFiles><MediaFile delivery="progressive" type="video/mp4" width="640" height="360"> http://127.0.0.1/ad.mp4 </MediaFile></MediaFiles>
        <VideoClicks><ClickThrough>http://127.0.0.1/land</ClickThrough><ClickTracking>http://127.0.0.1/click</ClickTracking></VideoClicks>
        </Linear></Creative></Creatives></InLine></Ad></VAST>"""

    /** The InLine ad a Wrapper points at resolves to one ad carrying the wrapper's impression and click trackers. */
    @Test
    fun wrappedInlineResolvesToOneAd() {
        val wrapperAd = parse(wrapper("<VASTAdTagURI>http://127.0.0.1/inline.xml</VASTAdTagURI>")).ads.single()
        assertEquals("http://127.0.0.1/inline.xml", wrapperAd.wrapper!!.vastAdTagUri)

        val builder = AdResultBuilder.InlineAdResultBuilder(parse(inline).ads.single())
        builder.addAd(wrapperAd)
        val ad = builder.build() as ResolvedAd

        assertEquals(listOf("http://127.0.0.1/imp", "http://127.0.0.1/wimp"), ad.impressionUrlTemplates)
        val linear = ad.creatives.single() as ResolvedLinear
        assertEquals(15_000L, linear.duration)
        assertEquals("http://127.0.0.1/ad.mp4", linear.mediaFiles.single().uri)
        assertEquals("http://127.0.0.1/land", linear.clickThroughUrlTemplate)
        assertEquals(listOf("http://127.0.0.1/click", "http://127.0.0.1/wclick"), linear.clickTrackingUrlTemplates)
    }

    /** A document cut short and a Wrapper without its VASTAdTagURI are refused. */
    @Test
    fun malformedDocumentsAreRefused() {
        assertThrows(XmlPullParserException::class.java) { parse("""<VAST version="4.0"><Ad><InLine><AdTitle>x</AdTitle>""") }
        assertThrows(NullPointerException::class.java) { parse(wrapper("")) }
    }
}
