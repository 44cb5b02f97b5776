/*
 * Describes a resolved companion creative's size, rendering and placement attributes, with its
 * enums parsed from their string forms.
 */
package com.naver.ads.video.vast

import ads.Trackable

interface ResolvedCompanion: ResolvedCreative, Trackable {
    val height: Int

    val width: Int

    val expandedHeight: Int?

    val expandedWidth: Int?

    val altText: String?

    val renderingMode: RenderingMode

    val adSlotId: String?

    val assetHeight: Int?

    val assetWidth: Int?

    val required: Required?

    val xmlEncoded: Boolean?

    enum class Required {
        ALL,
        ANY,
        NONE;
        companion object {
            @JvmStatic
            fun fromString(required: String?): Required? {
                // Matches enum names ignoring case, so any casing works. An unknown or null string
                // gives null.
                return values().find { it.name.equals(required, true) }
            }
        }
    }

    enum class RenderingMode {
        DEFAULT,
        END_CARD,
        CONCURRENT;

        companion object {
            @JvmStatic
            fun fromString(modeName: String?): RenderingMode? {
                // Uses the same case-insensitive lookup as Required.fromString, and gives null for
                // unrecognized names.
                return values().find { it.name.equals(modeName, true) }
            }
        }
    }
}
