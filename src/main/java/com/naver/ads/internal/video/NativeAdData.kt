/*
 * Holds a universal ad identifier made of a registry, an id value and element text, built either
 * from an XML element through the companion parser or from a Parcel. Parsing reads the two
 * attributes first and then the element text, substituting "unknown" for anything absent.
 * Parceling writes and reads the three strings in one fixed order.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import com.naver.ads.video.vast.raw.UniversalAdId
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import xmlparser.XmlEntityParser

/**
 * [UniversalAdId] implementation read from the `idRegistry` and `idValue` attributes and the text of an element.
 *
 * Missing parts fall back to "unknown".
 */
data class NativeAdData(
        override val idRegistry: String = UNKNOWN_VALUE,
        override val idValue: String = UNKNOWN_VALUE,
        override val value: String = UNKNOWN_VALUE,
) : UniversalAdId {

    override fun toString(): String {
        return "UniversalAdIdImpl(idRegistry=$idRegistry, idValue=$idValue, value=$value)"
    }

    companion object : XmlEntityParser<NativeAdData> {

        internal const val UNKNOWN_VALUE = "unknown"
        internal const val ID_REGISTRY_KEY = "idRegistry"
        internal const val ID_VALUE_KEY = "idValue"

        @JvmField
        val CREATOR: Parcelable.Creator<NativeAdData> = ParcelCreator()

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        fun parse(parser: XmlPullParser): NativeAdData {
            return createFromXmlPullParser(parser)
        }

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): NativeAdData {
            // idRegistry and idValue come from attributes, value from the element text
            val idRegistry: String = xpp.getAttributeOrDefault(ID_REGISTRY_KEY, UNKNOWN_VALUE)
            val idValue: String = xpp.getAttributeOrDefault(ID_VALUE_KEY, UNKNOWN_VALUE)
            // nextText consumes the element through its end tag, so both attributes must be read
            // before this call; the fallback covers only a null result.
            val value: String = xpp.nextText() ?: UNKNOWN_VALUE
            return NativeAdData(idRegistry, idValue, value)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(idRegistry)
        out.writeString(idValue)
        out.writeString(value)
    }

    class ParcelCreator : Parcelable.Creator<NativeAdData> {
        override fun createFromParcel(parcel: Parcel): NativeAdData {
            // Fields are read in the same order writeToParcel writes them; changing either order
            // alone would swap values between fields.
            return NativeAdData(
                idRegistry = parcel.readString() as String,
                idValue = parcel.readString() as String,
                value = parcel.readString() as String,
            )
        }

        override fun newArray(size: Int): Array<NativeAdData?> {
            return arrayOfNulls(size)
        }
    }
}
