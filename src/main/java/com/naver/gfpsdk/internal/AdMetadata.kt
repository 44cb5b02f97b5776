/*
 * Turns a native-ad JSON object into an immutable metadata record and moves that record across
 * Android Parcels. When parsing, the top-level link is read first as an AdCreative, and that same
 * creative is passed to every asset parser (title, media, desc, icon, sponsor, cta, notice and the
 * extra text and image maps); ext is parsed on its own. Each parse wraps its work in runCatching,
 * so a failure returns null instead of throwing. Parceling depends on writeToParcel and the
 * matching Creator.createFromParcel handling fields in exactly the same order: each nullable value
 * is written as a 0/1 presence int followed by its payload, and each map is written as its size
 * followed by its entries.
 */
package com.naver.gfpsdk.internal

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.naver.gfpsdk.internal.AdConfig.ImageAsset as NativeImage
import com.naver.gfpsdk.internal.AdConfig.MediaAsset as NativeMedia
import com.naver.gfpsdk.internal.AdConfig.TextAsset as NativeText
import json.JsonParser
import org.json.JSONObject

/**
 * The extraText and extraImage maps are never null but may be empty. The JSON parsers insert only
 * non-null values, but the parcel format can also carry null values, and a parcel round trip keeps
 * them.
 */
@Keep
internal data class AdMetadata(
    val link: AdCreative?,
    val title: NativeText?,
    val media: NativeMedia?,
    val desc: NativeText?,
    val icon: NativeImage?,
    val sponsor: NativeText?,
    val cta: NativeText?,
    val notice: NativeText?,
    val extraText: Map<String, NativeText?>,
    val extraImage: Map<String, NativeImage?>,
    val ext: NativeAdWrapper?
) : Parcelable {

    /**
     * Holds the two URL strings together with the trackers. In a parcel, the trackers are stored
     * as a count followed by each tracker's own writeToParcel output, and they are read back with
     * NonProgressEventTracker.CREATOR in the same order.
     */
    @Keep
    data class AdCreative(
        val curl: String,
        val furl: String,
        val trackers: List<NonProgressEventTracker>
    ) : Parcelable {
        override fun toString(): String {
            return "Link(curl=$curl, furl=$furl, trackers=$trackers)"
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The write order is curl, furl, tracker count, then the trackers. For example, with two
         * trackers it writes string, string, 2, tracker, tracker, and Creator must read the values
         * in that same sequence.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(curl)
            out.writeString(furl)
            out.writeInt(trackers.size)
            for (tracker in trackers) {
                tracker.writeToParcel(out, flags)
            }
        }

        class Creator : Parcelable.Creator<AdCreative> {
            override fun createFromParcel(source: Parcel): AdCreative {
                // The `!!` throws NullPointerException if the parcel holds a null string here.
                // writeToParcel always writes these two fields from non-null properties.
                val curl = source.readString()!!
                val furl = source.readString()!!
                val size = source.readInt()
                // The list is presized to the tracker count that was just read, and the loop then
                // reads exactly that many trackers.
                val trackers = ArrayList<NonProgressEventTracker>(size)
                for (i in 0 until size) {
                    trackers.add(NonProgressEventTracker.CREATOR.createFromParcel(source))
                }
                return AdCreative(curl, furl, trackers)
            }

            override fun newArray(size: Int): Array<AdCreative?> {
                return arrayOfNulls(size)
            }
        }

        companion object : JsonParser<AdCreative> {
            const val KEY_CURL = "curl"
            const val KEY_FURL = "furl"
            const val KEY_TRACKERS = "trackers"

            @JvmField
            val CREATOR: Parcelable.Creator<AdCreative> = Creator()

            /**
             * A missing curl or furl does not fail; it falls back to optString's default. Each
             * string that toStringList returns becomes a NonProgressEventTracker built with false
             * as its second argument. Any exception thrown while building the object makes the
             * whole creative null.
             */
            override fun parse(jsonObject: JSONObject?): AdCreative? {
                jsonObject ?: return null
                return runCatching {
                    AdCreative(
                        jsonObject.optString(KEY_CURL),
                        jsonObject
                            .optString(KEY_FURL),
                        toStringList(jsonObject.optJSONArray(KEY_TRACKERS))
                            .map { NonProgressEventTracker(it, false) }
                            .toList()
                    )
                }.getOrNull()
            }
        }
    }

    /**
     * Wraps an optional Style. In a parcel it is a presence int, 0 for null and 1 otherwise,
     * followed by the style's own payload when present.
     */
    @Keep
    data class NativeAdWrapper(
        val style: Style?
    ) : Parcelable {
        override fun toString(): String {
            return "Extension(style=$style)"
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            if (style == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                style.writeToParcel(out, flags)
            }
        }

        class Creator : Parcelable.Creator<NativeAdWrapper> {
            override fun createFromParcel(source: Parcel): NativeAdWrapper {
                // Only 0 means absent; any other value is treated as present, and the style
                // payload is read next.
                val style = if (source.readInt() == 0) {
                    null
                } else {
                    Style.CREATOR.createFromParcel(source)
                }
                return NativeAdWrapper(style)
            }

            override fun newArray(size: Int): Array<NativeAdWrapper?> {
                return arrayOfNulls(size)
            }
        }

        companion object : JsonParser<NativeAdWrapper> {
            const val KEY_STYLE = "style"

            @JvmField
            val CREATOR: Parcelable.Creator<NativeAdWrapper> = Creator()

            /**
             * A missing or non-object "style" value reaches Style.parse as null, so the result
             * depends on Style.parse. An exception turns the whole wrapper into null.
             */
            @JvmStatic
            override fun parse(jsonObject: JSONObject?): NativeAdWrapper? {
                jsonObject ?: return null
                return runCatching {
                    NativeAdWrapper(Style.parse(jsonObject.optJSONObject(KEY_STYLE)))
                }.getOrNull()
            }
        }
    }

    override fun toString(): String {
        return "NativeData(link=$link, title=$title, media=$media, desc=$desc, icon=$icon, sponsor=$sponsor, " +
            "cta=$cta, notice=$notice, extraText=$extraText, extraImage=$extraImage, ext=$ext)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order is link, title, media, desc, icon, sponsor, cta, notice, extraText,
     * extraImage, ext, and every nullable field is preceded by 0 or 1. Reordering these fields or
     * adding one requires the same change in Creator.createFromParcel; otherwise every later read
     * is misaligned.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (link == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            link.writeToParcel(out, flags)
        }
        if (title == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            title.writeToParcel(out, flags)
        }
        if (media == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            media.writeToParcel(out, flags)
        }
        if (desc == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            desc.writeToParcel(out, flags)
        }
        if (icon == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            icon.writeToParcel(out, flags)
        }
        if (sponsor == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            sponsor.writeToParcel(out, flags)
        }
        if (cta == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            cta.writeToParcel(out, flags)
        }
        if (notice == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            notice.writeToParcel(out, flags)
        }
        // Each map is written as its size, then for each entry the key string, a presence int and,
        // if the value is present, its payload. For example, {"desc2": t} writes 1, "desc2", 1,
        // then t's payload.
        out.writeInt(extraText.size)
        for ((k, v) in extraText) {
            out.writeString(k)
            if (v == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                v.writeToParcel(out, flags)
            }
        }
        out.writeInt(extraImage.size)
        for ((k, v) in extraImage) {
            out.writeString(k)
            if (v == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                v.writeToParcel(out, flags)
            }
        }
        if (ext == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            ext.writeToParcel(out, flags)
        }
    }

    class Creator : Parcelable.Creator<AdMetadata> {
        /**
         * Reads the slots in the same order as writeToParcel. title, desc, sponsor, cta and notice
         * are NativeText, media is NativeMedia and icon is NativeImage, so each slot must use the
         * matching CREATOR.
         */
        override fun createFromParcel(source: Parcel): AdMetadata {
            val link = if (source.readInt() == 0) {
                null
            } else {
                AdCreative.CREATOR.createFromParcel(source)
            }
            val title = if (source.readInt() == 0) {
                null
            } else {
                NativeText.CREATOR.createFromParcel(source)
            }
            val media = if (source.readInt() == 0) {
                null
            } else {
                NativeMedia.CREATOR.createFromParcel(source)
            }
            val desc = if (source.readInt() == 0) {
                null
            } else {
                NativeText.CREATOR.createFromParcel(source)
            }
            val icon = if (source.readInt() == 0) {
                null
            } else {
                NativeImage.CREATOR.createFromParcel(source)
            }
            val sponsor = if (source.readInt() == 0) {
                null
            } else {
                NativeText.CREATOR.createFromParcel(source)
            }
            val cta = if (source.readInt() == 0) {
                null
            } else {
                NativeText.CREATOR.createFromParcel(source)
            }
            val notice = if (source.readInt() == 0) {
                null
            } else {
                NativeText.CREATOR.createFromParcel(source)
            }
            val nSt = source.readInt()
            // LinkedHashMap keeps the write order, so iteration order after a round trip matches
            // the order before it. The map is presized to the entry count that was read.
            val extraText = LinkedHashMap<String, NativeText?>(nSt)
            for (i in 0 until nSt) {
                // Keys are required to be non-null. A null key in the parcel throws
                // NullPointerException.
                val k = source.readString()!!
                val v = if (source.readInt() == 0) {
                    null
                } else {
                    NativeText.CREATOR.createFromParcel(source)
                }
                extraText[k] = v
            }
            val nSi = source.readInt()
            val extraImage = LinkedHashMap<String, NativeImage?>(nSi)
            for (i in 0 until nSi) {
                val k = source.readString()!!
                val v = if (source.readInt() == 0) {
                    null
                } else {
                    NativeImage.CREATOR.createFromParcel(source)
                }
                extraImage[k] = v
            }
            val ext = if (source.readInt() == 0) {
                null
            } else {
                NativeAdWrapper.CREATOR.createFromParcel(source)
            }
            return AdMetadata(
                link,
                title,
                media,
                desc,
                icon,
                sponsor,
                cta,
                notice,
                extraText,
                extraImage,
                ext
            )
        }

        override fun newArray(size: Int): Array<AdMetadata?> {
            return arrayOfNulls(size)
        }

    }

    /**
     * The key constants are shared by parse, fromJson and the two extra-map helpers, so renaming
     * one changes the JSON that all of them read.
     */
    companion object : JsonParser<AdMetadata> {
        const val KEY_LINK = "link"
        const val KEY_TITLE = "title"
        const val KEY_MEDIA = "media"
        const val KEY_DESC = "desc"
        const val KEY_ICON = "icon"
        const val KEY_SPONSOR = "sponsor"
        const val KEY_CTA = "cta"
        const val KEY_NOTICE = "notice"
        const val KEY_EXT = "ext"
        const val KEY_EXTRA_TEXT = "extraText"
        const val KEY_EXTRA_IMAGE = "extraImage"

        // Additional description keys read from the top level into the extra text map
        private val DESC_KEYS = arrayOf("desc2", "desc3")

        @JvmField
        val CREATOR: Parcelable.Creator<AdMetadata> = Creator()

        /**
         * The link is parsed before the assets because every asset parser receives it; if the link
         * is absent or fails to parse, each of them receives null. A missing asset object reaches
         * its parser as null through optJSONObject. Any exception during construction makes the
         * whole result null rather than a partial record.
         */
        @JvmStatic
        override fun parse(jsonObject: JSONObject?): AdMetadata? {
            jsonObject ?: return null
            return runCatching {
                val link = AdCreative.parse(jsonObject.optJSONObject(KEY_LINK))
                AdMetadata(
                    link,
                    NativeText.parse(jsonObject.optJSONObject(KEY_TITLE), link),
                    NativeMedia.parse(jsonObject.optJSONObject(KEY_MEDIA), link),
                    NativeText.parse(jsonObject.optJSONObject(KEY_DESC), link),
                    NativeImage.parse(jsonObject.optJSONObject(KEY_ICON), link),
                    NativeText.parse(jsonObject.optJSONObject(KEY_SPONSOR), link),
                    NativeText.parse(jsonObject.optJSONObject(KEY_CTA), link),
                    NativeText.parse(jsonObject.optJSONObject(KEY_NOTICE), link),
                    parseExtraText(jsonObject, link),
                    parseExtraImage(jsonObject, link),
                    NativeAdWrapper.parse(jsonObject.optJSONObject(KEY_EXT))
                )
            }.getOrNull()
        }

        /**
         * Works like parse, except that it falls back to defaultCreative when "link" is absent or
         * does not parse. The fallback is both stored as link and handed to every asset parser.
         * For example, JSON without "link" and a defaultCreative D gives link = D, and D is passed
         * to each parser.
         */
        @JvmStatic
        fun fromJson(jsonObject: JSONObject?, defaultCreative: AdCreative?): AdMetadata? {
            jsonObject ?: return null
            return runCatching {
                val link = AdCreative.parse(jsonObject.optJSONObject(KEY_LINK)) ?: defaultCreative
                AdMetadata(
                    link,
                    NativeText.parse(jsonObject.optJSONObject(KEY_TITLE), link),
                    NativeMedia.parse(jsonObject.optJSONObject(KEY_MEDIA), link),
                    NativeText.parse(jsonObject.optJSONObject(KEY_DESC), link),
                    NativeImage.parse(jsonObject.optJSONObject(KEY_ICON), link),
                    NativeText.parse(jsonObject.optJSONObject(KEY_SPONSOR), link),
                    NativeText.parse(jsonObject.optJSONObject(KEY_CTA), link),
                    NativeText.parse(jsonObject.optJSONObject(KEY_NOTICE), link),
                    parseExtraText(jsonObject, link),
                    parseExtraImage(jsonObject, link),
                    NativeAdWrapper.parse(jsonObject.optJSONObject(KEY_EXT))
                )
            }.getOrNull()
        }

        /**
         * Walks the keys of the "extraImage" object. An entry is skipped when its value is not an
         * object or when NativeImage.parse returns null. If an exception occurs partway through,
         * runCatching swallows it and the entries already added are kept. A null input or a
         * missing key gives an empty map.
         */
        fun parseExtraImage(jsonObject: JSONObject?, creative: AdCreative?): Map<String, NativeImage?> {
            val map = linkedMapOf<String, NativeImage?>()
            if (jsonObject != null) {
                runCatching {
                    val extraImage = jsonObject.optJSONObject(KEY_EXTRA_IMAGE)
                    extraImage?.let {
                        val iterator = it.keys()
                        while (iterator.hasNext()) {
                            val key = iterator.next()
                            NativeImage.parse(extraImage.optJSONObject(key), creative)
                                ?.let { nativeImage ->
                                    map[key] = nativeImage
                                }
                        }
                    }
                }
            }
            // toMap returns a copy that keeps the insertion order of the working map.
            return map.toMap()
        }

        /**
         * Fills the map with the top-level desc2 and desc3 first, then with the entries of
         * "extraText". Because a later insert wins, an extraText entry named desc2 replaces the
         * top-level value while keeping desc2's first position. For example, top-level desc2=A and
         * extraText {desc2: B, x: C} give {desc2: B, x: C}.
         */
        fun parseExtraText(
            jsonObject: JSONObject?,
            creative: AdCreative?
        ): Map<String, NativeText?> {
            val map = linkedMapOf<String, NativeText?>()
            if (jsonObject != null) {
                runCatching {
                    // Each DESC_KEYS entry is added only when that key holds an object that
                    // NativeText.parse turns into a non-null value; otherwise the key is left out.
                    for (key in DESC_KEYS) {
                        NativeText.parse(jsonObject.optJSONObject(key), creative)?.let {
                            map[key] = it
                        }
                    }
                    // Entries are handled the same way as in parseExtraImage: non-object values
                    // and null parse results are skipped, and an exception keeps the entries
                    // gathered before it.
                    val extraText = jsonObject.optJSONObject(KEY_EXTRA_TEXT)
                    extraText?.let {
                        val iterator = it.keys()
                        while (iterator.hasNext()) {
                            val key = iterator.next()
                            NativeText.parse(extraText.optJSONObject(key), creative)?.let { nativeText ->
                                map[key] = nativeText
                            }
                        }
                    }
                }
            }
            // The copy keeps insertion order, so the desc keys come before the extraText keys
            // unless extraText overwrote one of them.
            return map.toMap()
        }
    }
}
