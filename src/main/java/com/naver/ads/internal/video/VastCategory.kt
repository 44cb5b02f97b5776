/*
 * Represents a VAST Category element as a required authority plus an optional code, built either
 * from XML by the companion parser or from a Parcel by CategoryCreator. writeToParcel and
 * createFromParcel must keep one field order: authority first, then categoryCode.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import com.naver.ads.util.Preconditions
import com.naver.ads.video.vast.raw.Category
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import xmlparser.XmlValueReader

data class VastCategory(
    override val authority: String,
    override val categoryCode: String?
) : Category {

    override fun toString(): String {
        return "CategoryImpl(" +
                "authority=$authority, " +
                "categoryCode=$categoryCode" +
                ")"
    }

    /**
     * Fields are written in the order createFromParcel reads them back, so changing one side alone
     * shifts every later read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(authority)
        out.writeString(categoryCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    class CategoryCreator : Parcelable.Creator<VastCategory> {
        override fun createFromParcel(parcel: Parcel): VastCategory {
            // authority is read with !!, so a parcel holding null in that slot fails with a
            // NullPointerException.
            return VastCategory(
                authority = parcel.readString()!!,
                categoryCode = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<VastCategory?> {
            return arrayOfNulls(size)
        }
    }

    // The companion object is the XML parser for this element.
    companion object : XmlValueReader<VastCategory> {
        const val AUTHORITY_TAG = "authority"

        @JvmField
        val CREATOR: Parcelable.Creator<VastCategory> = CategoryCreator()

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): VastCategory {
            // The attribute is read before nextText because nextText moves the parser off the
            // start tag; the element's text becomes categoryCode.
            val authority = xpp.getAttributeIgnoreCase(AUTHORITY_TAG)
            val value = xpp.nextText()

            return VastCategory(
                authority = Preconditions.checkNotNull(authority, "authority is required element."),
                categoryCode = value
            )
        }
    }
}
