/*
 * Holds the SDK's startup configuration: a timestamp, an ad-choice value and two optional nested
 * configs. It is built from JSON through the companion parser, or passed across a Parcel and
 * rebuilt by the private creator. Writing and reading must use the same field order, with a 0/1
 * presence flag before each nullable nested config.
 */
package com.naver.gfpsdk.internal

import android.os.Parcel
import android.os.Parcelable
import json.JsonParser
import androidx.annotation.Keep
import org.json.JSONObject

@Keep
internal data class SdkConfig(
    val sdkInitLastUpdateMillis: Long,
    val viewableImpConfig: ViewableImpConfig?,
    val adChoice: Int,
    val autoPlayConfig: AutoPlayConfig?
) : Parcelable {

    override fun describeContents(): Int = 0
    /**
     * Writes long, flag plus viewable config, int, flag plus auto-play config. SdkConfigCreator
     * reads in exactly this order, so changing one side without the other misreads every later
     * field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(sdkInitLastUpdateMillis)
        // A 0 flag tells the reader that no nested data follows. A 1 means the nested config's own
        // parcel data comes next.
        if (viewableImpConfig == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            viewableImpConfig.writeToParcel(out, flags)
        }
        out.writeInt(adChoice)
        if (autoPlayConfig == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            autoPlayConfig.writeToParcel(out, flags)
        }
    }

    /**
     * The companion is also the JSON parser, so SdkConfig.parse builds an instance from a
     * JSONObject.
     */
    companion object SdkConfigParser : JsonParser<SdkConfig> {

        private const val SDK_INIT_LAST_UPDATE_MILLIS_KEY = "sdkInitLastUpdateMillis"
        private const val VIEWABLE_IMP_KEY = "imp"
        private const val AD_CHOICE_KEY = "adChoice"
        private const val AUTO_PLAY_KEY = "autoPlay"

        @JvmField
        val CREATOR: Parcelable.Creator<SdkConfig> = SdkConfigCreator()

        /**
         * Missing keys fall back to defaults: optLong gives 0, adChoice gives -1, and a missing
         * nested object is passed as null to that config's parse. Any exception thrown while
         * building is caught by runCatching and turned into a null result.
         */
        override fun parse(json: JSONObject?): SdkConfig? {
            if (json == null) return null
            return runCatching {
                SdkConfig(
                    json.optLong(SDK_INIT_LAST_UPDATE_MILLIS_KEY),
                    ViewableImpConfig.parse(json.optJSONObject(VIEWABLE_IMP_KEY)),
                    json.optInt(AD_CHOICE_KEY, -1),
                    AutoPlayConfig.parse(json.optJSONObject(AUTO_PLAY_KEY))
                )
            }.getOrNull()
        }
    }

    private class SdkConfigCreator : Parcelable.Creator<SdkConfig> {
        /**
         * Reads back in write order. Each nested config is created only when its preceding flag is
         * non-zero.
         */
        override fun createFromParcel(parcel: Parcel): SdkConfig = SdkConfig(
            parcel.readLong(),
            if (parcel.readInt() == 0) {
                null
            } else {
                ViewableImpConfig.CREATOR.createFromParcel(parcel)
            },
            parcel.readInt(),
            if (parcel.readInt() == 0) {
                null
            } else {
                AutoPlayConfig.CREATOR.createFromParcel(parcel)
            }
        )

        override fun newArray(size: Int): Array<SdkConfig?> {
            return arrayOfNulls(size)
        }
    }
}
