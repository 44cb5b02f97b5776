/*
 * Holds optional default and dark style records plus an optional nested Style for rich ads. It is
 * built from JSON keys "default", "dark" and "rich", and written to and read from a Parcel field
 * by field. At display time, resolveForResult switches to the nested rich Style for PREMIUM
 * results. resolve then picks the dark or default record based on dark mode.
 */
package com.naver.gfpsdk.internal

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.naver.gfpsdk.AdProvider
import com.naver.gfpsdk.isDarkMode
import com.naver.gfpsdk.mediation.NativeAdResolveResult
import org.json.JSONObject
import json.JsonParser

internal data class Style(
    val defaultStyle: StyleRecord?,
    val darkStyle: StyleRecord?,
    val richStyle: Style? // 재귀 구조
) : Parcelable {

    /**
     * Each field is preceded by a flag, 0 for absent and 1 for present, and written in the order
     * default, dark, rich. createFromParcel reads in that same order, so changing either side
     * breaks the other. A present rich style recurses and writes its own three flags.
     */
    override fun writeToParcel(out: Parcel, flag: Int) {
        if (defaultStyle == null) out.writeInt(0) else {
            out.writeInt(1)
            defaultStyle.writeToParcel(out, flag)
        }
        if (darkStyle == null) out.writeInt(0) else {
            out.writeInt(1)
            darkStyle.writeToParcel(out, flag)
        }
        if (richStyle == null) out.writeInt(0) else {
            out.writeInt(1)
            richStyle.writeToParcel(out, flag)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class StyleCreator : Parcelable.Creator<Style> {
        override fun newArray(size: Int): Array<Style?> {
            return arrayOfNulls(size)
        }

        /**
         * Each readInt consumes the presence flag before the record that may follow it. A 0 flag
         * means no record bytes follow for that field.
         */
        override fun createFromParcel(parcel: Parcel): Style {
            return Style(
                defaultStyle = if (parcel.readInt() == 0) null else StyleRecord.CREATOR.createFromParcel(parcel),
                darkStyle = if (parcel.readInt() == 0) null else StyleRecord.CREATOR.createFromParcel(parcel),
                richStyle = if (parcel.readInt() == 0) null else CREATOR.createFromParcel(parcel)
            )
        }
    }

    override fun toString(): String {
        return "Style(default=${this.defaultStyle}, dark=${this.darkStyle}, rich=${this.richStyle})"
    }

    companion object : JsonParser<Style> {

        const val THEME_DEFAULT = "default"
        const val THEME_DARK = "dark"
        const val THEME_RICH = "rich"

        @JvmField
        val CREATOR: Parcelable.Creator<Style> = StyleCreator()

        @JvmStatic
        override fun parse(json: JSONObject?): Style? {
            if (json == null) return null

            // Rich parsing calls parse again, so rich objects nested at any depth are read the
            // same way. Any exception during parsing discards the whole Style and returns null.
            return runCatching {
                Style(
                    defaultStyle = StyleRecord.parse(json.optJSONObject(THEME_DEFAULT)),
                    darkStyle = StyleRecord.parse(json.optJSONObject(THEME_DARK)),
                    richStyle = parse(json.optJSONObject(THEME_RICH))
                )
            }.getOrNull()
        }

        /**
         * Uses the dark style in dark mode when one is set, otherwise the default style.
         */
        @JvmStatic
        fun Style.resolve(context: Context, theme: AdProvider): StyleRecord? {
            // Example: dark mode on with darkStyle null falls through to defaultStyle. If
            // defaultStyle is also null, the result is null.
            return if (theme.provider.isDarkMode(context) && darkStyle != null) {
                darkStyle
            } else {
                defaultStyle
            }
        }

        /**
         * Resolves against the rich style for premium results when one is set.
         */
        @JvmStatic
        fun Style.resolveForResult(
            context: Context,
            theme: AdProvider,
            resolveResult: NativeAdResolveResult
        ): StyleRecord? {
            val richStyleOrNull = richStyle

            // Once the rich style is chosen, only its own records are used, and the outer default
            // and dark records are ignored. Example: a PREMIUM result whose rich style has only a
            // default record returns that record even in dark mode. Non-PREMIUM results, or a null
            // rich style, resolve against this Style.
            return if (resolveResult == NativeAdResolveResult.PREMIUM && richStyleOrNull != null) {
                richStyleOrNull.resolve(context, theme)
            } else {
                this.resolve(context, theme)
            }
        }
    }
}
