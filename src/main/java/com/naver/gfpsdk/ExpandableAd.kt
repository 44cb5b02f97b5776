/*
 * Describes one expand, collapse or resize event of an ad: its type, aspect ratio, size and the
 * rectangles before and after, which are handed to ExpandableAdListener. AspectRatioFactory snaps
 * a measured ratio to a listed one within a fixed tolerance, and can read the ratio from the first
 * linear media file of a VAST response. ExpandableAdFactory.create builds each event through a
 * private implementation.
 */
package com.naver.gfpsdk

import android.graphics.Rect
import com.naver.ads.video.vast.ResolvedLinear
import com.naver.ads.video.vast.ResolvedVast
import kotlin.math.abs

interface ExpandableAd {
    val type: ExpandableAdType
    val ratio: AspectRatio
    val width: Int
    val height: Int
    val oldRect: Rect
    val newRect: Rect

    interface ExpandableAdListener {
        fun onExpandableAdEvent(expandableAd: ExpandableAd)
    }

    enum class AspectRatio(val ratio: Float) {
        RATIO_16_9(16f / 9),
        RATIO_9_16(9f / 16),
        RATIO_1_1(1f),
        RATIO_UNKNOWN(-1f);

        companion object AspectRatioFactory {
            /**
             * The difference is absolute: 1.7 is within 0.078 of 16/9 (about 1.778) and gives
             * RATIO_16_9, while 1.3 matches no entry and gives RATIO_UNKNOWN.
             */
            const val tolerance = 0.1f

            fun fromNullableRatio(ratio: Float?): AspectRatio {
                return ratio?.let { fromRatio(it) } ?: RATIO_UNKNOWN
            }

            fun fromRatio(ratio: Float): AspectRatio {
                // Entries are tried in declaration order, and the first one within tolerance wins.
                return AspectRatio.values().firstOrNull { (abs(it.ratio - ratio) < tolerance) }
                    ?: RATIO_UNKNOWN
            }

            // Uses the first media file of the linear creatives; falls back to the default when it is missing or unknown.
            @JvmStatic
            fun fromVast(vast: ResolvedVast, default: AspectRatio = RATIO_16_9): AspectRatio {
                // The width is divided by the height as Float. For 1080x1920 that is 0.5625, which
                // gives RATIO_9_16. A zero height yields Infinity or NaN, which matches no entry,
                // so the result falls to the default.
                val ratio = vast.resolvedAds
                    .flatMap { it.creatives }
                    .filterIsInstance(ResolvedLinear::class.java)
                    .flatMap { it.mediaFiles }
                    .firstOrNull()
                    ?.let { it.width.toFloat() / it.height }
                    ?.let { fromRatio(it) }
                    ?.takeIf { it != RATIO_UNKNOWN }
                    ?: default
                return ratio
            }
        }
    }

    enum class ExpandableAdType {
        EXPAND_STARTED,
        EXPAND_ENDED,
        COLLAPSE_STARTED,
        COLLAPSE_ENDED,
        SIZE_CHANGED
    }

    companion object ExpandableAdFactory {
        fun create(
            type: ExpandableAdType,
            ratio: AspectRatio,
            width: Int,
            height: Int,
            oldRect: Rect,
            newRect: Rect
        ): ExpandableAd = ExpandableAdImpl(
            type = type,
            ratio = ratio,
            width = width,
            height = height,
            oldRect = oldRect,
            newRect = newRect
        )

        /**
         * Holds the passed Rect objects as given rather than copies, so a caller that later
         * changes them changes this event too.
         */
        private class ExpandableAdImpl(
            override val type: ExpandableAdType,
            override val ratio: AspectRatio,
            override val width: Int,
            override val height: Int,
            override val oldRect: Rect,
            override val newRect: Rect
        ) : ExpandableAd
    }
}
