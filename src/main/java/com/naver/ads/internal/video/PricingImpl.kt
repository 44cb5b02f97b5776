package com.naver.ads.internal.video

import com.naver.ads.util.Preconditions
import com.naver.ads.video.vast.raw.Pricing
import java.io.IOException
import kotlinx.parcelize.Parcelize
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import xmlparser.XmlEntityParser

/** The Pricing element of an InLine: model and currency attributes, the price as its text. */
@Parcelize
internal data class PricingImpl(
    override val price: String?,
    override val model: String,
    override val currency: String,
) : Pricing {

    companion object : XmlEntityParser<PricingImpl> {
        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): PricingImpl {
            val model = xpp.getAttributeIgnoreCase("model")
            val currency = xpp.getAttributeIgnoreCase("currency")
            val price = xpp.nextText()
            return PricingImpl(
                price,
                Preconditions.checkNotNull(model, "model is required attribute."),
                Preconditions.checkNotNull(currency, "currency is required attribute.")
            )
        }
    }
}
