/*
 * Pairs a resolved icon with a code and a value parsed from the JSON content of one of its static
 * resources, for showing a notice on the video. The create factory filters icons by API framework
 * and creative type, then parses that resource. The icon's fields are copied into matching
 * properties, and the object round-trips through a Parcel in a fixed field order.
 */
package com.naver.ads.video.vast

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.naver.ads.video.vast.raw.StaticResource
import org.json.JSONObject

@Keep
data class IconDisplayInfo(
    val resourceCode: String?,
    val resourceValue: String?,
    private val resolvedIcon: ResolvedIcon
) : ResolvedIcon, Parcelable {
    /**
     * The notice type of the icon.
     */
    val noticeType: NoticeType? = NoticeType.fromCode(resourceCode)

    /**
     * These values are copied once at construction, so later reads never go back to resolvedIcon.
     */
    override val program: String? = resolvedIcon.program

    override val width: Int? = resolvedIcon.width

    override val height: Int? = resolvedIcon.height

    override val xPosition: String? = resolvedIcon.xPosition

    override val yPosition: String? = resolvedIcon.yPosition

    override val duration: Long = resolvedIcon.duration

    override val offset: Long = resolvedIcon.offset

    override val apiFramework: String? = resolvedIcon.apiFramework

    override val clickThroughUrlTemplate: String? = resolvedIcon.clickThroughUrlTemplate

    override val clickTrackingUrlTemplates: List<String> = resolvedIcon.clickTrackingUrlTemplates

    override val customClickUrlTemplates: List<String> = resolvedIcon.customClickUrlTemplates

    override val impressionUrlTemplates: List<String> = resolvedIcon.impressionUrlTemplates

    override val staticResources: List<StaticResource> = resolvedIcon.staticResources

    override val iFrameResources: List<String> = resolvedIcon.iFrameResources

    override val htmlResources: List<String> = resolvedIcon.htmlResources

    fun isActiveAt(time: Long): Boolean {
        // Both ends of the range are inclusive: with offset 1000 and duration 5000, the icon is
        // active from 1000 through 6000. A zero duration or a missing value means it is never
        // active.
        return duration > 0 && time in offset..(offset + duration) && resourceValue != null
    }

    override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in Creator.createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(resourceCode)
        out.writeString(resourceValue)
        out.writeParcelable(resolvedIcon, flags)
    }

    enum class NoticeType(val noticeCode: String) {
        NDA_PROVIDER("NDA.MESSAGE.P" + "ROVIDER_NOTICE"),
        NDA_AD_PROVIDER("NDA.MESSAGE.A" + "D_PROVIDER_NOTICE"),
        NDA_ELECTION_AD("NDA." + "MESSAGE." + "ELECTION_AD"),
        NDA_EVENT_ALERT("NDA." + "MESSAGE." + "EVENT_ALERT"),
        NDA_KEYWORD_AD("NDA." + "MESSAGE." + "KEYWORD_AD");

        companion object {
            /**
             * Finds a [NoticeType] by its [noticeCode].
             * If a [NoticeType] with given [noticeCode] does not exist, this method returns `null`.
             */
            fun fromCode(code: String?): NoticeType? {
                // Matching is exact and case-sensitive. A null code finds nothing, because every
                // noticeCode is non-null.
                return values().find { it.noticeCode == code }
            }
        }
    }

    companion object {
        const val KEY_CODE = "co" + "de"
        const val KEY_VALUE = "va" + "lue"

        @JvmField
        val CREATOR: Parcelable.Creator<IconDisplayInfo> = Creator()

        /**
         * Returns null when a framework is given and differs from the icon's (ignoring case), or
         * when no static resource matches the creative type. A null creative type accepts the
         * first resource.
         */
        fun create(resolvedIcon: ResolvedIcon, apiFramework: String?, creativeType: String?): IconDisplayInfo? {
            if (apiFramework != null && !apiFramework.equals(resolvedIcon.apiFramework, true)) {
                return null
            }
            val displayContent = resolvedIcon.staticResources.find { staticResource ->
                creativeType == null || creativeType.equals(staticResource.creativeType, true)
            } ?: return null
            // Null content, invalid JSON or a missing key all give a null code and value, but an
            // IconDisplayInfo is still returned.
            val (resourceCode, resourceValue) = runCatching {
                displayContent.content?.let { content ->
                    val json = JSONObject(content)
                    json.getString(KEY_CODE) to json.getString(KEY_VALUE)
                }
            }.getOrNull() ?: (null to null)
            return IconDisplayInfo(
                resourceCode = resourceCode,
                resourceValue = resourceValue,
                resolvedIcon = resolvedIcon
            )
        }
    }

    class Creator : Parcelable.Creator<IconDisplayInfo> {
        override fun createFromParcel(parcel: Parcel): IconDisplayInfo {
            // Reads the fields in the order writeToParcel wrote them. The non-null assertion
            // throws if no icon was stored.
            return IconDisplayInfo(
                resourceCode = parcel.readString(),
                resourceValue = parcel.readString(),
                resolvedIcon = parcel.readParcelable(IconDisplayInfo::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<IconDisplayInfo?> {
            return arrayOfNulls(size)
        }
    }
}
