/*
 * Represents a VAST Verification element: a vendor, an optional JavaScript resource, the URL of a
 * verificationNotExecuted tracking event, and the raw verification parameters. The companion reads
 * these from XML by passing child tags to handlers through parseChildren. Those handlers fill
 * local holders, and the instance is built from them afterwards. VerificationCreator and
 * writeToParcel carry the same four fields through a Parcel in one fixed order. An int flag marks
 * whether the nested resource is present.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import com.naver.ads.util.Preconditions
import com.naver.ads.util.ValueHolder
import com.naver.ads.video.vast.raw.Verification
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import xmlparser.XmlValueReader

internal data class VastVerification(
    override val vendor: String,
    override val javaScriptResource: JavaScriptResourceImpl?,
    override val verificationNotExecutedUrl: String?,
    override val verificationParameters: String?,
) : Verification {

    override fun toString(): String {
        return "VerificationImpl(" +
                "vendor=$vendor, " +
                "javaScriptResource=$javaScriptResource, " +
                "verificationNotExecutedUrl=$verificationNotExecutedUrl, " +
                "verificationParameters=$verificationParameters" +
                ")"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(vendor)
        // An int flag comes before the nested resource. A 1 means the resource's own parcel data
        // follows, and a 0 means it was null. createFromParcel reads the flag at the same position
        // to decide whether to read a resource.
        javaScriptResource?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
        out.writeString(verificationNotExecutedUrl)
        out.writeString(verificationParameters)
    }

    override fun describeContents(): Int {
        return 0
    }

    class VerificationCreator : Parcelable.Creator<VastVerification> {
        override fun createFromParcel(parcel: Parcel): VastVerification {
            val vendor = parcel.readString()!!
            // Any flag other than 0 counts as present, so the nested CREATOR reads the resource's
            // fields before the two trailing strings are read.
            val javaScriptResource = if (parcel.readInt() == 0) null else {
                JavaScriptResourceImpl.CREATOR.createFromParcel(parcel)
            }
            val verificationNotExecutedUrl = parcel.readString()
            val verificationParameters = parcel.readString()
            return VastVerification(
                vendor = vendor,
                javaScriptResource = javaScriptResource,
                verificationNotExecutedUrl = verificationNotExecutedUrl,
                verificationParameters = verificationParameters
            )
        }

        override fun newArray(size: Int): Array<VastVerification?> {
            return arrayOfNulls(size)
        }
    }

    // The companion object is the XML parser for this element.
    companion object : XmlValueReader<VastVerification> {
        const val VENDOR_TAG = "vendor"
        const val JAVASCRIPT_RESOURCE_TAG = "JavaScriptResource"
        const val TRACKING_EVENTS_TAG = "TrackingEvents"
        const val TRACKING_TAG = "Tracking"
        const val VERIFICATION_PARAMETERS_TAG = "VerificationParameters"
        const val EVENT_ATTRIBUTE = "event"
        const val VERIFICATION_NOT_EXECUTED = "verificationNotExecuted"

        @JvmField
        val CREATOR: Parcelable.Creator<VastVerification> = VerificationCreator()

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): VastVerification {
            // vendor is read first, while the parser is still on the Verification start tag,
            // because attributes are not readable once parsing moves into the children.
            val vendor = xpp.getAttributeIgnoreCase(VENDOR_TAG)
            var javaScriptResource by ValueHolder<JavaScriptResourceImpl?>()
            var verificationNotExecutedUrl by ValueHolder<String?>()
            var verificationParameters by ValueHolder<String?>()

            xpp.parseChildren(
                JAVASCRIPT_RESOURCE_TAG to {
                    javaScriptResource = JavaScriptResourceImpl.createFromXmlPullParser(xpp)
                },
                TRACKING_EVENTS_TAG to {
                    xpp.parseChildren(
                TRACKING_TAG to {
                            // Only a Tracking whose event attribute equals
                            // verificationNotExecuted, ignoring case, supplies the URL. A missing
                            // event attribute gives null, which compares as not equal and goes to
                            // skipElement. If several Tracking elements match, each assignment
                            // overwrites the previous one, so the last one read is kept.
                            if (VERIFICATION_NOT_EXECUTED.equals(
                                    xpp.getAttributeIgnoreCase(EVENT_ATTRIBUTE),
                                    ignoreCase = true
                                )
                            ) {
                                verificationNotExecutedUrl = xpp.nextText()
                            } else {
                                xpp.skipElement()
                            }
                        }
                    )
                },
                VERIFICATION_PARAMETERS_TAG to {
                    // The parameters are stored as the element's raw text and are not parsed
                    // further here.
                    verificationParameters = xpp.nextText()
                }
            )

            // Only vendor goes through Preconditions.checkNotNull, since its property is non-null;
            // the other three fields accept null.
            return VastVerification(
                vendor = Preconditions.checkNotNull(vendor, "vendor is required attribute."),
                javaScriptResource = javaScriptResource,
                verificationNotExecutedUrl = verificationNotExecutedUrl,
                verificationParameters = verificationParameters
            )
        }
    }
}
