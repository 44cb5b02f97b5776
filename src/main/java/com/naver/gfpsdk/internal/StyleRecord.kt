/*
 * Holds one set of visual style values and lets them be built from a JSON object or passed through
 * an Android Parcel. The values are colors, alpha, corner radius, margins, shadow, a width limit
 * and a gravity bit set. The companion's parse reads each field by its key constant, while CREATOR
 * and writeToParcel move the same sixteen fields in one fixed order. getResolvedGravity turns the
 * raw gravity bits into an android.view.Gravity value through GRAVITY_FLAGS.
 */
package com.naver.gfpsdk.internal

import android.os.Parcel
import android.os.Parcelable
import android.view.Gravity
import androidx.annotation.Keep
import json.JsonParser
import org.json.JSONObject

/**
 * Colors stay as strings and gravity stays as the raw bit set until getResolvedGravity is called;
 * data class equality compares all sixteen fields.
 */
@Keep
data class StyleRecord(
    val bgColor: String?,
    val textColor: String?,
    val alpha: Float,
    val radius: Int,
    val leftMargin: Int,
    val topMargin: Int,
    val rightMargin: Int,
    val bottomMargin: Int,
    val shadowColor: String?,
    val shadowAlpha: Float,
    val shadowX: Int,
    val shadowY: Int,
    val shadowBlur: Int,
    val shadowSpread: Int,
    val maxWidth: Int,
    val gravity: Int
) : Parcelable {

    /**
     * Serves both as the JsonParser for records and as the holder of the Parcelable CREATOR, and
     * the JvmStatic and JvmField markers make StyleRecord.parse and StyleRecord.CREATOR reachable
     * from Java.
     */
    companion object : JsonParser<StyleRecord> {
        const val DEFAULT_BG_COLOR = "#F5F6F8"
        const val KEY_BG_COLOR = "bgColor"
        const val KEY_TEXT_COLOR = "textColor"
        const val KEY_ALPHA = "alpha"
        const val KEY_RADIUS = "radius"
        const val KEY_LEFT_MARGIN = "leftMargin"
        const val KEY_TOP_MARGIN = "topMargin"
        const val KEY_RIGHT_MARGIN = "rightMargin"
        const val KEY_BOTTOM_MARGIN = "bottomMargin"
        const val KEY_SHADOW_COLOR = "shadowColor"
        const val KEY_SHADOW_ALPHA = "shadowAlpha"

        const val KEY_SHADOW_X = "shadowX"
        const val KEY_SHADOW_Y = "shadowY"
        const val KEY_SHADOW_BLUR = "shadowBlur"
        const val KEY_SHADOW_SPREAD = "shadowSpread"

        const val KEY_MAX_WIDTH = "maxWidth"
        const val KEY_GRAVITY = "gravity"

        // Bit flags of [gravity] mapped to android.view.Gravity values
        @JvmField
        val GRAVITY_FLAGS = mapOf(
            1 to Gravity.LEFT,
            2 to Gravity.RIGHT,
            4 to Gravity.TOP,
            8 to Gravity.BOTTOM,
            16 to Gravity.CENTER_HORIZONTAL,
            32 to Gravity.CENTER_VERTICAL,
            48 to Gravity.CENTER
        )

        /**
         * Returns null for a null object, or when building the record throws inside runCatching.
         * An absent integer key becomes 0 through optInt. Each float is read as text, so a missing
         * or non-numeric value falls back to 1.0f: "0.4" gives 0.4f while "x" gives 1.0f.
         */
        @JvmStatic
        override fun parse(json: JSONObject?): StyleRecord? {
            if (json == null) return null

            return runCatching {
                StyleRecord(
                    bgColor = json.optString(KEY_BG_COLOR),
                    textColor = json.optString(KEY_TEXT_COLOR),
                    alpha = json.optString(KEY_ALPHA).toFloatOrNull() ?: 1.0f,
                    radius = json.optInt(KEY_RADIUS),
                    leftMargin = json.optInt(KEY_LEFT_MARGIN),
                    topMargin = json.optInt(KEY_TOP_MARGIN),
                    rightMargin = json.optInt(KEY_RIGHT_MARGIN),
                    bottomMargin = json.optInt(KEY_BOTTOM_MARGIN),
                    shadowColor = json.optString(KEY_SHADOW_COLOR),
                    shadowAlpha = json.optString(KEY_SHADOW_ALPHA).toFloatOrNull() ?: 1.0f,
                    shadowX = json.optInt(KEY_SHADOW_X),
                    shadowY = json.optInt(KEY_SHADOW_Y),
                    shadowBlur = json.optInt(KEY_SHADOW_BLUR),
                    shadowSpread = json.optInt(KEY_SHADOW_SPREAD),
                    maxWidth = json.optInt(KEY_MAX_WIDTH),
                    gravity = json.optInt(KEY_GRAVITY)
                )
            }.getOrNull()
        }

        /**
         * Values in a Parcel carry no keys, so createFromParcel must read the fields in exactly
         * the order writeToParcel writes them, or a swapped pair of ints lands silently in the
         * wrong fields.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<StyleRecord> = object : Parcelable.Creator<StyleRecord> {
            override fun createFromParcel(parcel: Parcel): StyleRecord {
                return StyleRecord(
                    bgColor = parcel.readString(),
                    textColor = parcel.readString(),
                    alpha = parcel.readFloat(),
                    radius = parcel.readInt(),
                    leftMargin = parcel.readInt(),
                    topMargin = parcel.readInt(),
                    rightMargin = parcel.readInt(),
                    bottomMargin = parcel.readInt(),
                    shadowColor = parcel.readString(),
                    shadowAlpha = parcel.readFloat(),
                    shadowX = parcel.readInt(),
                    shadowY = parcel.readInt(),
                    shadowBlur = parcel.readInt(),
                    shadowSpread = parcel.readInt(),
                    maxWidth = parcel.readInt(),
                    gravity = parcel.readInt()
                )
            }

            // Allocates a null-filled array of the requested size, as the Parcelable.Creator
            // contract expects.
            override fun newArray(size: Int): Array<StyleRecord?> {
                return Array(size) { null }
            }
        }
    }

    /**
     * Combines the Gravity values of every flag fully set in gravity. gravity 5 (1|4) gives LEFT
     * or TOP. 48 also matches 16 and 32, which still yields CENTER. When no flag matches, as with
     * gravity 0, the result is Gravity.NO_GRAVITY.
     */
    fun getResolvedGravity(): Int {
        return GRAVITY_FLAGS.filter { (flag, _) -> (gravity and flag) == flag }
            .values
            .fold(Gravity.NO_GRAVITY) { acc, i -> acc or i }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes strings, floats and ints in the same sequence createFromParcel reads them, so a new
     * field must go at the same position in both places.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(bgColor)
        out.writeString(textColor)
        out.writeFloat(alpha)
        out.writeInt(radius)
        out.writeInt(leftMargin)
        out.writeInt(topMargin)
        out.writeInt(rightMargin)
        out.writeInt(bottomMargin)
        out.writeString(shadowColor)
        out.writeFloat(shadowAlpha)
        out.writeInt(shadowX)
        out.writeInt(shadowY)
        out.writeInt(shadowBlur)
        out.writeInt(shadowSpread)
        out.writeInt(maxWidth)
        out.writeInt(gravity)
    }
}
