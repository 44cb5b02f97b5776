/*
 * Holds the parsed, parcelable model of an ad's configuration: text, media, icon and image assets,
 * each with an unclickable flag and an optional link, plus nested extension, style and span
 * objects. Each companion parses from org.json objects, reads missing keys as the opt* defaults,
 * and wraps the work in runCatching, so any thrown exception yields null instead of propagating.
 * The four AdConfig subclasses resolve their link through the shared parseLinkInfo and fall back
 * to a link supplied by the caller. MediaAsset passes its resolved link on to NativeAssets, and
 * from there to each badge ImageAsset. Every data class writes itself to a Parcel and reads itself
 * back through its CREATOR in the same field order, with a 0/1 presence int before each nullable
 * object or number.
 */
package com.naver.gfpsdk.internal

import android.os.Parcel
import android.os.Parcelable
import com.naver.ads.util.combineAlpha
import com.naver.ads.util.toBoolean
import com.naver.ads.util.toColor
import json.JsonParser
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * Gives callers one view of the clickable asset kinds: they can ask any subclass whether it is
 * unclickable and which link applies, without knowing its concrete type. Because the class is
 * sealed, a when over AdConfig must cover every subclass.
 */
internal sealed class AdConfig {
    /**
     * True when the JSON set the unclickable flag. In that case parsing always leaves getLink()
     * null.
     */
    abstract fun isUnclickable(): Boolean
    /**
     * Either the link parsed from this asset's own JSON or the fallback link passed to its parser,
     * which may be null.
     */
    abstract fun getLink(): AdMetadata.AdCreative?

    internal companion object {
        // JSON keys read by the parsers below. Changing a value changes which JSON field is read,
        // and some keys are shared by several types, for example KEY_TEXT_COLOR and KEY_BOLD.
        const val KEY_UNCLICKABLE = "unclickable"
        const val KEY_LINK = "link"
        const val KEY_TEXT = "text"
        const val KEY_W = "w"
        const val KEY_H = "h"
        const val KEY_KEY = "key"
        const val KEY_VALUE = "value"
        const val KEY_CURL = "curl"
        const val KEY_TRACKERS = "trackers"
        const val KEY_BODY = "body"
        const val KEY_SRC = "src"
        const val KEY_TSRC = "tsrc"
        const val KEY_TYPE = "type"
        const val KEY_EXT = "ext"
        const val KEY_RTYPE = "rtype"
        const val KEY_ALT = "alt"
        const val KEY_RASSETS = "rassets"
        const val KEY_BADGES = "badges"
        const val KEY_STYLE = "style"
        const val KEY_DEFAULT = "default"
        const val KEY_DARK = "dark"
        const val KEY_DEFAULT_BG_COLOR = "defaultBgColor"
        const val KEY_DEFAULT_BG_ALPHA = "defaultBgAlpha"
        const val KEY_BG_COLOR = "bgColor"
        const val KEY_BG_COLOR_ALPHA = "bgColorAlpha"
        const val KEY_BORDER_COLOR = "borderColor"
        const val KEY_BORDER_ALPHA = "borderAlpha"
        const val KEY_TEXT_COLOR = "textColor"
        const val KEY_BOLD = "bold"
        const val KEY_SPANNABLE = "spannable"
        const val KEY_START_POS = "startPos"
        const val KEY_END_POS = "endPos"

        /**
         * Parse link and unclickable keys
         */
        private fun JSONObject.parseLinkInfo(
            currentLink: AdMetadata.AdCreative?
        ): Pair<Boolean, AdMetadata.AdCreative?> {
            // Any exception thrown while reading the flag or parsing the link collapses to (false,
            // null). The asset is then treated as clickable but has no link, so currentLink is
            // dropped as well.
            return runCatching {
                val unclickable = optBoolean(KEY_UNCLICKABLE)
                // An unclickable asset never keeps a link, not even an inherited one. Otherwise a
                // link object in this JSON wins, and currentLink is the fallback. For example,
                // {"unclickable":true} gives (true, null). A missing unclickable key reads as
                // false through optBoolean and takes the link branch.
                val newLink = if (!unclickable) {
                    AdMetadata.AdCreative.parse(optJSONObject(KEY_LINK)) ?: currentLink
                } else {
                    null
                }
                unclickable to newLink
            }.getOrElse {
                false to null
            }
        }
    }

    /**
     * Extension for icons that holds only alternative text. A missing alt key parses as an empty
     * string, so alt is a non-null String here.
     */
    internal data class ImageExt(
        val alt: String
    ) : Parcelable {
        override fun describeContents(): Int = 0
        /**
         * The alt string is the only parcel field. The reader asserts it non-null, which matches
         * the non-null constructor property.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(alt)
        }

        internal companion object : JsonParser<ImageExt> {
            @JvmField
            val CREATOR: Parcelable.Creator<ImageExt> = object : Parcelable.Creator<ImageExt> {
                override fun createFromParcel(parcel: Parcel): ImageExt = ImageExt(
                    parcel.readString()!!
                )

                override fun newArray(size: Int): Array<ImageExt?> = arrayOfNulls(size)
            }

            /**
             * A null object gives null. Otherwise alt is read with optString.
             */
            override fun parse(jsonObject: JSONObject?): ImageExt? {
                if (jsonObject == null) return null
                return runCatching {
                    ImageExt(
                        alt = jsonObject.optString(KEY_ALT)
                    )
                }.getOrNull()
            }
        }
    }

    /**
     * Clickable text asset. unclickable and link are private and reached only through the AdConfig
     * getters. As data class constructor properties they still take part in equals, hashCode and
     * copy.
     */
    internal data class TextAsset(
        private val unclickable: Boolean,
        private val link: AdMetadata.AdCreative?,
        val text: String,
        val ext: LabelExt?
    ) : AdConfig(), Parcelable {
        override fun isUnclickable(): Boolean = unclickable

        override fun getLink(): AdMetadata.AdCreative? = link

        /**
         * Prints under the label Label rather than the class name, so log output for this type
         * reads Label(...).
         */
        override fun toString(): String =
            "Label(unclickable=$unclickable, link=$link, text=$text, ext=$ext)"

        override fun describeContents(): Int = 0

        /**
         * Parcel layout: unclickable as 0/1, a presence flag then the link, text, then a presence
         * flag and ext. createFromParcel reads in this same order, so a field added here needs a
         * matching read at the same position.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (unclickable) 1 else 0)
            if (link == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                link.writeToParcel(dest, flags)
            }
            dest.writeString(text)
            if (ext == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                ext.writeToParcel(dest, flags)
            }
        }

        internal companion object : ResponseParser<TextAsset> {
            @JvmField
            val CREATOR: Parcelable.Creator<TextAsset> = object : Parcelable.Creator<TextAsset> {
                // Mirror of writeToParcel. Each 0 flag short-circuits the nested CREATOR so that
                // no bytes are consumed for an absent object.
                override fun createFromParcel(parcel: Parcel): TextAsset = TextAsset(
                    unclickable = parcel.readInt() != 0,
                    link = if (parcel.readInt() == 0) null else AdMetadata.AdCreative.CREATOR.createFromParcel(parcel),
                    text = parcel.readString()!!,
                    ext = if (parcel.readInt() == 0) null else LabelExt.CREATOR.createFromParcel(parcel)
                )

                override fun newArray(size: Int): Array<TextAsset?> = arrayOfNulls(size)
            }

            @JvmStatic
            override fun parse(jsonObject: JSONObject?, currentLink: AdMetadata.AdCreative?): TextAsset? {
                // A null object gives null. Otherwise the click flag and link are resolved first,
                // then text and the nested ext are read. A missing text key gives an empty string,
                // a missing ext object gives a null ext, and any exception inside makes the whole
                // asset null.
                if (jsonObject == null) return null
                return runCatching {
                    val (unclickable, link) = jsonObject.parseLinkInfo(currentLink)
                    TextAsset(
                        unclickable = unclickable,
                        link = link,
                        text = jsonObject.optString(KEY_TEXT),
                        ext = LabelExt.parse(jsonObject.optJSONObject(KEY_EXT))
                    )
                }.getOrNull()
            }
        }
    }

    /**
     * Wrapper around an optional LabelStyle, read from the style key of a text asset's ext object.
     */
    internal data class LabelExt(
        val style: LabelStyle?
    ) : Parcelable {
        override fun describeContents(): Int = 0
        /**
         * Writes a presence flag and then the style. The CREATOR reads the flag and skips the
         * style when the flag is 0.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            if (style == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                style.writeToParcel(dest, flags)
            }
        }

        internal companion object : JsonParser<LabelExt> {
            @JvmField
            val CREATOR: Parcelable.Creator<LabelExt> = object : Parcelable.Creator<LabelExt> {
                override fun createFromParcel(parcel: Parcel): LabelExt {
                    return LabelExt(
                        if (parcel.readInt() == 0) null
                        else LabelStyle.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<LabelExt?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * Returns null only for a null input or a thrown exception. A missing style key still
             * yields a LabelExt whose style is null, because LabelStyle.parse returns null for a
             * null object.
             */
            override fun parse(jsonObject: JSONObject?): LabelExt? {
                if (jsonObject == null) {
                    return null
                }
                return runCatching {
                    LabelExt(
                        style = LabelStyle.parse(jsonObject.optJSONObject(KEY_STYLE))
                    )
                }.getOrNull()
            }
        }
    }

    /**
     * Holds two independent property sets, read from the default and dark keys. Either one may be
     * null without affecting the other.
     */
    internal data class LabelStyle(
        val default: LabelStyleProperties?,
        val dark: LabelStyleProperties?
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * Each half is written as a presence flag followed by its fields, default first. The
         * reader must consume default before dark, or every later int shifts.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            if (default == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                default.writeToParcel(dest, flags)
            }

            if (dark == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dark.writeToParcel(dest, flags)
            }
        }

        internal companion object : JsonParser<LabelStyle> {
            @JvmField
            val CREATOR: Parcelable.Creator<LabelStyle> = object : Parcelable.Creator<LabelStyle> {
                override fun createFromParcel(parcel: Parcel): LabelStyle {
                    return LabelStyle(
                        if (parcel.readInt() == 0) null
                        else LabelStyleProperties.CREATOR.createFromParcel(parcel),

                        if (parcel.readInt() == 0) null
                        else LabelStyleProperties.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<LabelStyle?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * Returns null for a null input. A missing default or dark object only nulls out that
             * half.
             */
            override fun parse(jsonObject: JSONObject?): LabelStyle? {
                if (jsonObject == null) {
                    return null
                }
                return runCatching {
                    LabelStyle(
                        default = LabelStyleProperties.parse(jsonObject.optJSONObject(KEY_DEFAULT)),
                        dark = LabelStyleProperties.parse(jsonObject.optJSONObject(KEY_DARK))
                    )
                }.getOrNull()
            }
        }
    }

    /**
     * Resolved style values for a label. Colors are Ints produced by the util toColor, with any
     * alpha from the JSON already combined in. A null color means the JSON gave none, and
     * labelSpans lists styled sub-ranges.
     */
    internal data class LabelStyleProperties(
        val isBold: Boolean,
        val defaultBgColor: Int?,
        val bgColor: Int?,
        val textColor: Int?,
        val borderColor: Int?,
        val labelSpans: List<LabelSpan>?
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Layout: bold as 0/1, then a presence flag plus value for each of the four colors, then a
         * presence flag, the span count and each span. For example, bold with only textColor set
         * writes 1, 0, 0, 1, color, 0, 0.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (isBold) 1 else 0)

            if (defaultBgColor == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(defaultBgColor)
            }

            if (bgColor == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(bgColor)
            }

            if (textColor == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(textColor)
            }

            if (borderColor == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(borderColor)
            }

            if (labelSpans == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(labelSpans.size)
                labelSpans.forEach {
                    it.writeToParcel(
                        dest,
                        flags
                    )
                }
            }

        }

        internal companion object : JsonParser<LabelStyleProperties> {
            @JvmField
            val CREATOR: Parcelable.Creator<LabelStyleProperties> =
                object : Parcelable.Creator<LabelStyleProperties> {
                    // Reads back in write order. Each color is guarded by its own flag, so a null
                    // color consumes one int and a present color consumes two.
                    override fun createFromParcel(parcel: Parcel): LabelStyleProperties {
                        return LabelStyleProperties(
                            isBold = parcel.readInt() != 0,
                            defaultBgColor = if (parcel.readInt() == 0) null else parcel.readInt(),
                            bgColor = if (parcel.readInt() == 0) null else parcel.readInt(),
                            textColor = if (parcel.readInt() == 0) null else parcel.readInt(),
                            borderColor = if (parcel.readInt() == 0) null else parcel.readInt(),
                            labelSpans = if (parcel.readInt() == 0) null
                            else {
                                // The count written before the spans decides how many LabelSpan
                                // entries are read. The resulting list keeps their parcel order.
                                val size = parcel.readInt()
                                (0 until size)
                                    .map { LabelSpan.CREATOR.createFromParcel(parcel) }
                            }
                        )
                    }

                    override fun newArray(size: Int): Array<LabelStyleProperties?> {
                        return arrayOfNulls(size)
                    }
                }

            override fun parse(jsonObject: JSONObject?): LabelStyleProperties? {
                if (jsonObject == null) {
                    return null
                }
                return runCatching {
                    // defaultBgColor, bgColor and borderColor each pair a color string with its
                    // own alpha key through the private toColor(alpha) below, while textColor
                    // takes no alpha. Missing color keys read as empty strings and end up null.
                    // Missing alpha keys read as NaN from optDouble and leave the color as parsed.
                    // An exception from any field makes the whole object null.
                    LabelStyleProperties(
                        isBold = jsonObject.optInt(KEY_BOLD).toBoolean(),
                        defaultBgColor = jsonObject.optString(KEY_DEFAULT_BG_COLOR)
                            .toColor(jsonObject.optDouble(KEY_DEFAULT_BG_ALPHA)),
                        bgColor = jsonObject.optString(KEY_BG_COLOR)
                            .toColor(jsonObject.optDouble(KEY_BG_COLOR_ALPHA)),
                        textColor = jsonObject.optString(KEY_TEXT_COLOR)
                            .takeIf(String::isNotBlank)
                            ?.toColor(),
                        borderColor = jsonObject.optString(KEY_BORDER_COLOR)
                            .toColor(jsonObject.optDouble(KEY_BORDER_ALPHA)),
                        labelSpans = parseSpans(jsonObject.optJSONArray(KEY_SPANNABLE))
                    )
                }.getOrNull()
            }

            // Blank colors give null; a NaN alpha leaves the color unchanged.
            private fun String.toColor(alpha: Double): Int? {
                // Blank strings are filtered out before the util toColor runs. combineAlpha is
                // then applied to the parsed Int with the alpha narrowed to Float, so alpha 0.5
                // passes 0.5f.
                return takeUnless { it.isBlank() }
                    ?.toColor()
                    ?.run { if (alpha.isNaN()) this else combineAlpha(alpha.toFloat()) }
            }

            /**
             * Maps each item of the spannable array through LabelSpan.parse. The nullable return
             * type lets labelSpans stay null, which writeToParcel records with a 0 flag.
             */
            private fun parseSpans(array: JSONArray?): List<LabelSpan>? {
                return parseList(array) { item ->
                    LabelSpan.parse(item)
                }
            }
        }
    }

    /**
     * Styled range within a label's text, with its own bold flag and optional text color. The
     * positions are stored as parse adjusts them, not as they appear in the JSON.
     */
    internal data class LabelSpan(
        val startPos: Int,
        val endPos: Int,
        val isBold: Boolean,
        val textColor: Int?
    ) : Parcelable {

        override fun describeContents() = 0
        /**
         * Layout is startPos, endPos, bold as 0/1, then a presence flag and the color. That is
         * four ints when textColor is null and five otherwise.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(startPos)
            dest.writeInt(endPos)

            dest.writeInt(
                if (isBold) 1 else 0
            )

            if (textColor == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(textColor)
            }
        }

        internal companion object : JsonParser<LabelSpan> {
            @JvmField
            val CREATOR: Parcelable.Creator<LabelSpan> = object : Parcelable.Creator<LabelSpan> {
                override fun createFromParcel(parcel: Parcel): LabelSpan {
                    return LabelSpan(
                        startPos = parcel.readInt(),
                        endPos = parcel.readInt(),
                        isBold = parcel.readInt() != 0,
                        textColor = if (parcel.readInt() == 0) null else parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<LabelSpan?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * A null object gives null. Any exception while reading the positions, the bold flag
             * or the color makes the whole span null.
             */
            override fun parse(jsonObject: JSONObject?): LabelSpan? {
                if (jsonObject == null) {
                    return null
                }
                return runCatching {
                    jsonObject.let {
                        // Blank strings are skipped before toColor runs, so a missing textColor
                        // key gives a null color.
                        val textColor = it.optString(KEY_TEXT_COLOR)
                            .takeIf(String::isNotBlank)
                            ?.toColor()

                        // startPos is decremented while endPos is kept. JSON startPos 3 and endPos
                        // 5 become 2 and 5, which covers indexes 2, 3 and 4 when used as a
                        // start-inclusive, end-exclusive range. A missing startPos reads as 0 from
                        // optInt and becomes -1.
                        LabelSpan(
                            startPos = it.optInt(KEY_START_POS).dec(),
                            endPos = it.optInt(KEY_END_POS),
                            isBold = it.optInt(KEY_BOLD).toBoolean(),
                            textColor = textColor
                        )
                    }
                }.getOrNull()
            }
        }
    }

    /**
     * Media asset whose type comes from an integer code, with src, body, tsrc, width and height.
     * Its ext is a NativeAssets built with this asset's resolved link, so extension badges share
     * it as their fallback.
     */
    internal data class MediaAsset(
        private val unclickable: Boolean,
        private val link: AdMetadata.AdCreative?,
        val type: MediaType,
        val src: String,
        val body: String,
        val tsrc: String,
        val width: Int,
        val height: Int,
        val ext: NativeAssets?
    ) : AdConfig(), Parcelable {
        override fun isUnclickable(): Boolean = unclickable

        override fun getLink(): AdMetadata.AdCreative? = link

        /**
         * Logged under the label Media rather than the class name.
         */
        override fun toString(): String =
            "Media(unclickable=$unclickable, link=$link, type=$type, src=$src, body=$body, tsrc=$tsrc, " +
                "width=$width, height=$height, ext=$ext)"

        override fun describeContents(): Int = 0

        /**
         * Layout: unclickable as 0/1, a presence flag then the link, the type name, src, body,
         * tsrc, width, height, then a presence flag and ext.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (unclickable) 1 else 0)

            if (link == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                link.writeToParcel(dest, flags)
            }

            // type is stored by enum name, and the reader restores it with MediaType.valueOf, so
            // the constant names are part of the parcel layout.
            dest.writeString(type.name)
            dest.writeString(src)
            dest.writeString(body)
            dest.writeString(tsrc)
            dest.writeInt(width)
            dest.writeInt(height)

            if (ext == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                ext.writeToParcel(dest, flags)
            }
        }

        internal companion object : ResponseParser<MediaAsset> {
            @JvmField
            val CREATOR: Parcelable.Creator<MediaAsset> = object : Parcelable.Creator<MediaAsset> {
                // The string fields use !! because writeToParcel stores them from non-null
                // properties.
                override fun createFromParcel(parcel: Parcel): MediaAsset = MediaAsset(
                    unclickable = parcel.readInt() != 0,
                    link = if (parcel.readInt() == 0) null else AdMetadata.AdCreative.CREATOR.createFromParcel(parcel),
                    type = MediaType.valueOf(parcel.readString()!!),
                    src = parcel.readString()!!,
                    body = parcel.readString()!!,
                    tsrc = parcel.readString()!!,
                    width = parcel.readInt(),
                    height = parcel.readInt(),
                    ext = if (parcel.readInt() == 0) null else NativeAssets.CREATOR.createFromParcel(parcel)
                )

                override fun newArray(size: Int): Array<MediaAsset?> = arrayOfNulls(size)
            }

            @JvmStatic
            override fun parse(jsonObject: JSONObject?, currentLink: AdMetadata.AdCreative?): MediaAsset? {
                // A null object gives null.
                if (jsonObject == null) return null
                return runCatching {
                    // The link from parseLinkInfo, not currentLink, is handed to
                    // NativeAssets.parse. An unclickable media asset therefore gives its extension
                    // and badges a null default link.
                    val (unclickable, link) = jsonObject.parseLinkInfo(currentLink)
                    // A missing type key reads as 0 and maps to MediaType.UNKNOWN. Missing strings
                    // become empty, and a missing width or height becomes 0.
                    MediaAsset(
                        unclickable = unclickable,
                        link = link,
                        type = MediaType.parse(jsonObject.optInt(KEY_TYPE)),
                        src = jsonObject.optString(KEY_SRC),
                        body = jsonObject.optString(KEY_BODY),
                        tsrc = jsonObject.optString(KEY_TSRC),
                        width = jsonObject.optInt(KEY_W),
                        height = jsonObject.optInt(KEY_H),
                        ext = NativeAssets.parse(jsonObject.optJSONObject(KEY_EXT), link)
                    )
                }.getOrNull()
            }
        }
    }

    /**
     * Icon asset with src, width, height and optional ImageExt alt text. It is logged under the
     * label Image.
     */
    internal data class IconAsset(
        private val unclickable: Boolean,
        private val link: AdMetadata.AdCreative?,
        val src: String,
        val width: Int,
        val height: Int,
        val ext: ImageExt?
    ) : AdConfig(), Parcelable {
        override fun isUnclickable(): Boolean = unclickable

        override fun getLink(): AdMetadata.AdCreative? = link

        override fun toString(): String =
            "Image(unclickable=$unclickable, link=$link, src=$src, width=$width, height=$height, ext=$ext)"

        override fun describeContents(): Int = 0

        /**
         * The layout matches ImageAsset's except that ext is an ImageExt, so the two CREATORs
         * cannot read each other's parcels.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (unclickable) 1 else 0)

            if (link == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                link.writeToParcel(dest, flags)
            }
            dest.writeString(src)
            dest.writeInt(width)
            dest.writeInt(height)

            if (ext == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                ext.writeToParcel(dest, flags)
            }
        }

        internal companion object : ResponseParser<IconAsset> {
            @JvmField
            val CREATOR: Parcelable.Creator<IconAsset> = object : Parcelable.Creator<IconAsset> {
                override fun createFromParcel(parcel: Parcel): IconAsset = IconAsset(
                    unclickable = parcel.readInt() != 0,
                    link = if (parcel.readInt() == 0) null else AdMetadata.AdCreative.CREATOR.createFromParcel(parcel),
                    src = parcel.readString()!!,
                    width = parcel.readInt(),
                    height = parcel.readInt(),
                    ext = if (parcel.readInt() == 0) null else ImageExt.CREATOR.createFromParcel(parcel)
                )

                override fun newArray(size: Int): Array<IconAsset?> = arrayOfNulls(size)
            }

            @JvmStatic
            override fun parse(jsonObject: JSONObject?, currentLink: AdMetadata.AdCreative?): IconAsset? {
                // A null object gives null.
                if (jsonObject == null) return null
                return runCatching {
                    // Unlike MediaAsset, no link is forwarded into the extension, because ImageExt
                    // carries only alt.
                    val (unclickable, link) = jsonObject.parseLinkInfo(currentLink)
                    IconAsset(
                        unclickable = unclickable,
                        link = link,
                        src = jsonObject.optString(KEY_SRC),
                        width = jsonObject.optInt(KEY_W),
                        height = jsonObject.optInt(KEY_H),
                        ext = ImageExt.parse(jsonObject.optJSONObject(KEY_EXT))
                    )
                }.getOrNull()
            }
        }
    }

    /**
     * Image asset that NativeAssets also uses for each badge, passing the media's link as the
     * fallback. It is logged under the label Badge.
     */
    internal data class ImageAsset(
        private val unclickable: Boolean,
        private val link: AdMetadata.AdCreative?,
        val src: String,
        val width: Int,
        val height: Int,
        val ext: ImageAssetDetail?
    ) : AdConfig(), Parcelable {
        override fun isUnclickable(): Boolean = unclickable

        override fun getLink(): AdMetadata.AdCreative? = link

        override fun toString(): String =
            "Badge(unclickable=$unclickable, link=$link, src=$src, width=$width, height=$height, ext=$ext)"

        override fun describeContents(): Int = 0

        /**
         * Layout: 0/1 unclickable, a presence flag and link, src, width, height, then a presence
         * flag and the ImageAssetDetail.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (unclickable) 1 else 0)

            if (link == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                link.writeToParcel(dest, flags)
            }
            dest.writeString(src)
            dest.writeInt(width)
            dest.writeInt(height)

            if (ext == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                ext.writeToParcel(dest, flags)
            }
        }

        internal companion object : ResponseParser<ImageAsset> {
            @JvmField
            val CREATOR: Parcelable.Creator<ImageAsset> = object : Parcelable.Creator<ImageAsset> {
                override fun createFromParcel(parcel: Parcel): ImageAsset = ImageAsset(
                    unclickable = parcel.readInt() != 0,
                    link = if (parcel.readInt() == 0) null else AdMetadata.AdCreative.CREATOR.createFromParcel(parcel),
                    src = parcel.readString()!!,
                    width = parcel.readInt(),
                    height = parcel.readInt(),
                    ext = if (parcel.readInt() == 0) null else ImageAssetDetail.CREATOR.createFromParcel(parcel)
                )

                override fun newArray(size: Int): Array<ImageAsset?> = arrayOfNulls(size)
            }

            @JvmStatic
            override fun parse(jsonObject: JSONObject?, currentLink: AdMetadata.AdCreative?): ImageAsset? {
                // A null object gives null.
                if (jsonObject == null) return null
                return runCatching {
                    // ext reads alt and style through ImageAssetDetail.parse. A missing ext object
                    // leaves ext null while the image itself still parses.
                    val (unclickable, link) = jsonObject.parseLinkInfo(currentLink)
                    ImageAsset(
                        unclickable = unclickable,
                        link = link,
                        src = jsonObject.optString(KEY_SRC),
                        width = jsonObject.optInt(KEY_W),
                        height = jsonObject.optInt(KEY_H),
                        ext = ImageAssetDetail.parse(jsonObject.optJSONObject(KEY_EXT))
                    )
                }.getOrNull()
            }
        }
    }

    /**
     * Extension attached to a MediaAsset: alt text, an integer from rtype, extension assets
     * grouped by AssetType, the link the media resolved, and badge images keyed by election key.
     * link does not come from the JSON. Only non-empty groups appear in assets.
     */
    internal data class NativeAssets(
        val alt: String,
        val type: Int,
        val assets: Map<AssetType, List<ExtensionAsset>>,
        val link: AdMetadata.AdCreative?,
        val badges: Map<String, ImageAsset>
    ) : Parcelable {
        /**
         * Logged under the label MediaExt rather than the class name.
         */
        override fun toString(): String =
            "MediaExt(alt=$alt, type=$type, assets=$assets, link=$link, badges=$badges)"

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(alt)
            dest.writeInt(type)

            // Layout: alt and type, then the group count, then each group's AssetType name, item
            // count and items. After the groups come a presence flag and the link, then the badge
            // count with each key and its ImageAsset.
            dest.writeInt(assets.size)
            assets.forEach {
                dest.writeString(it.key.name)
                dest.writeInt(it.value.size)
                it.value.forEach { item -> item.writeToParcel(dest, flags) }
            }

            if (link == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                link.writeToParcel(dest, flags)
            }

            // Badge values are written without a presence flag, because the map's value type is
            // non-null.
            dest.writeInt(badges.size)
            badges.forEach {
                dest.writeString(it.key)
                it.value.writeToParcel(dest, flags)
            }
        }

        /**
         * Group names inside the rassets object. parseAssets looks up each constant by its
         * lowercase name, so IMAGES reads the images array. Renaming a constant changes both the
         * JSON key and the parcel key.
         */
        enum class AssetType {
            IMAGES,
            VASTS,
            TEXTS,
            PROPERTIES,
            TRACKINGS
        }

        /**
         * Lists the badge keys that parseBadges looks for. The only constant makes it read the
         * badge under election.
         */
        enum class Election {
            ELECTION;

            /**
             * Kotlin's lowercase() is locale-invariant, so for these ASCII names it matches the
             * Locale.US lowercasing in parseAssets.
             */
            fun key(): String = name.lowercase()
        }

        internal companion object : JsonParser<NativeAssets> {
            @JvmField
            val CREATOR: Parcelable.Creator<NativeAssets> = object : Parcelable.Creator<NativeAssets> {
                // Rebuilds both maps by reading counts and entries in write order. Group names
                // must match existing AssetType constants, or valueOf throws.
                override fun createFromParcel(parcel: Parcel): NativeAssets {
                    val alt = parcel.readString()!!
                    val rtype = parcel.readInt()
                    val assetsSize = parcel.readInt()
                    val assets = mutableMapOf<AssetType, List<ExtensionAsset>>()
                    repeat(assetsSize) {
                        val key = AssetType.valueOf(parcel.readString()!!)
                        val listSize = parcel.readInt()
                        val list = mutableListOf<ExtensionAsset>()
                        repeat(listSize) {
                            list.add(ExtensionAsset.CREATOR.createFromParcel(parcel))
                        }
                        assets[key] = list
                    }
                    val link = if (parcel.readInt() == 0) null else AdMetadata.AdCreative.CREATOR.createFromParcel(parcel)
                    val badgesSize = parcel.readInt()
                    val badges = mutableMapOf<String, ImageAsset>()
                    repeat(badgesSize) {
                        // A null badge key would be read back as an empty string. writeToParcel
                        // writes non-null keys only, since the map's key type is String.
                        badges[parcel.readString().orEmpty()] = ImageAsset.CREATOR.createFromParcel(parcel)
                    }
                    return NativeAssets(alt, rtype, assets, link, badges)
                }

                override fun newArray(size: Int): Array<NativeAssets?> = arrayOfNulls(size)
            }

            /**
             * JsonParser entry point. With no default link, badges can get a link only from their
             * own JSON.
             */
            override fun parse(jsonObject: JSONObject?): NativeAssets? {
                return parse(jsonObject, null)
            }

            /**
             * A null object gives null. Missing alt and rtype keys give an empty string and 0.
             * Missing rassets or badges objects give empty maps, and defaultLink becomes both link
             * and each badge's fallback.
             */
            fun parse(rootObject: JSONObject?, defaultLink: AdMetadata.AdCreative?): NativeAssets? {
                if (rootObject == null) return null
                return runCatching {
                    NativeAssets(
                        alt = rootObject.optString(KEY_ALT),
                        type = rootObject.optInt(KEY_RTYPE),
                        assets = parseAssets(rootObject.optJSONObject(KEY_RASSETS)),
                        link = defaultLink,
                        badges = parseBadges(rootObject.optJSONObject(KEY_BADGES), defaultLink)
                    )
                }.getOrNull()
            }

            private fun parseAssets(assets: JSONObject?): Map<AssetType, List<ExtensionAsset>> {
                if (assets == null) return emptyMap()

                // Each constant is lowercased with Locale.US, so TEXTS reads the texts array. Its
                // items pass through ExtensionAsset.parse. Only groups whose parsed list is
                // non-empty are kept, so every map entry has at least one item.
                return AssetType.values()
                    .map { it to parseList(assets.optJSONArray(it.name.lowercase(Locale.US))) { item -> ExtensionAsset.parse(item) } }
                    .filter { it.second.isNotEmpty() }
                    .toMap()
            }

            private fun parseBadges(badges: JSONObject?, link: AdMetadata.AdCreative?): Map<String, ImageAsset> {
                if (badges == null) return emptyMap()

                // Walks the Election keys rather than the badges object's own keys, so any other
                // key inside badges is ignored. A badge for which ImageAsset.parse returns null is
                // dropped by mapNotNull.
                return Election.values()
                    .mapNotNull { election ->
                        val electionString = election.key()
                        ImageAsset.parse(badges.optJSONObject(electionString), link)?.let { badge ->
                            electionString to badge
                        }
                    }.toMap()
            }
        }
    }

    /**
     * Extension for ImageAsset that holds optional alt text and a Style. It is logged under the
     * label BadgeExt.
     */
    internal data class ImageAssetDetail(
        val alt: String?,
        val style: Style?
    ) : Parcelable {
        override fun toString(): String = "BadgeExt(alt=$alt, style=$style)"

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // alt is written directly with writeString, which accepts null, so it has no presence
            // flag, unlike the other nullable fields. The reader uses readString without !!.
            dest.writeString(alt)

            if (style == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                style.writeToParcel(dest, flags)
            }
        }

        internal companion object : JsonParser<ImageAssetDetail> {
            @JvmField
            val CREATOR: Parcelable.Creator<ImageAssetDetail> = object : Parcelable.Creator<ImageAssetDetail> {
                override fun createFromParcel(parcel: Parcel): ImageAssetDetail = ImageAssetDetail(
                    alt = parcel.readString(),
                    style = if (parcel.readInt() == 0) null else Style.CREATOR.createFromParcel(parcel)
                )

                override fun newArray(size: Int): Array<ImageAssetDetail?> = arrayOfNulls(size)
            }

            override fun parse(jsonObject: JSONObject?): ImageAssetDetail? {
                // A null object gives null. When the object exists, alt comes from optString, so a
                // missing key gives an empty string rather than null.
                if (jsonObject == null) return null
                return runCatching {
                    ImageAssetDetail(
                        alt = jsonObject.optString(KEY_ALT),
                        style = Style.parse(jsonObject.optJSONObject(KEY_STYLE))
                    )
                }.getOrNull()
            }
        }
    }

    /**
     * One entry of an extension asset group: key, type and value strings, a curl string, and
     * trackers built from plain strings.
     */
    internal data class ExtensionAsset(
        val key: String,
        val type: String,
        val value: String,
        val curl: String,
        val trackers: List<NonProgressEventTracker>
    ) : Parcelable {
        override fun toString(): String =
            "MediaExtAsset(key=$key, type=$type, value=$value, curl=$curl, trackers=$trackers)"

        override fun describeContents(): Int = 0

        /**
         * Layout is the four strings in declaration order, then the tracker count and each
         * tracker.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(key)
            dest.writeString(type)
            dest.writeString(value)
            dest.writeString(curl)
            dest.writeInt(trackers.size)
            trackers.forEach { it.writeToParcel(dest, flags) }
        }

        internal companion object : JsonParser<ExtensionAsset> {
            @JvmField
            val CREATOR: Parcelable.Creator<ExtensionAsset> = object : Parcelable.Creator<ExtensionAsset> {
                // List(size) calls the tracker CREATOR once per index, in order, so it consumes
                // exactly the trackers that writeToParcel wrote.
                override fun createFromParcel(parcel: Parcel): ExtensionAsset = ExtensionAsset(
                    key = parcel.readString()!!,
                    type = parcel.readString()!!,
                    value = parcel.readString()!!,
                    curl = parcel.readString()!!,
                    trackers = List(parcel.readInt()) { NonProgressEventTracker.CREATOR.createFromParcel(parcel) }
                )

                override fun newArray(size: Int): Array<ExtensionAsset?> = arrayOfNulls(size)
            }

            @JvmStatic
            internal fun ExtensionAsset.toAdCreative(): AdMetadata.AdCreative? {
                // Builds an AdCreative from curl, an empty second argument and the trackers. It
                // returns null only when curl is blank and there are no trackers, so curl "" with
                // one tracker still yields a creative.
                return if (curl.isNotBlank() || trackers.isNotEmpty()) {
                    AdMetadata.AdCreative(curl, "", trackers)
                } else {
                    null
                }
            }

            override fun parse(jsonObject: JSONObject?): ExtensionAsset? {
                // A null object gives null.
                if (jsonObject == null) return null
                return runCatching {
                    // Missing string keys read as empty strings. Each string from the trackers
                    // array becomes a NonProgressEventTracker with false as its second argument.
                    ExtensionAsset(
                        key = jsonObject.optString(KEY_KEY),
                        type = jsonObject.optString(KEY_TYPE),
                        value = jsonObject.optString(KEY_VALUE),
                        curl = jsonObject.optString(KEY_CURL),
                        trackers = toStringList(jsonObject.optJSONArray(KEY_TRACKERS))
                            .map { NonProgressEventTracker(it, false) }
                    )
                }.getOrNull()
            }
        }
    }

    /**
     * Media kind carried by MediaAsset, matched against the integer from the JSON type key.
     * UNKNOWN uses -1 as its code.
     */
    internal enum class MediaType(val code: Int) {
        IMAGE(1),
        VIDEO(2),
        UNKNOWN(-1);

        internal companion object {
            @JvmStatic
            fun parse(typeInt: Int?): MediaType {
                // Linear search over the constants by code. A null, missing (read as 0) or
                // unmatched code falls through to UNKNOWN, and -1 itself matches UNKNOWN directly.
                enumValues<MediaType>().forEach { type ->
                    if (typeInt != null && type.code == typeInt) return type
                }
                return UNKNOWN
            }
        }
    }
}
