/*
 * Orders integers, and media files by bitrate, around a cap. Values within the cap come first,
 * best first, and values above the cap follow.
 */
package app.video.ads

import com.naver.ads.video.vast.raw.MediaFile

object MediaFileComparators {
    val naturalOrder: Comparator<Int>
        /**
         * 0 -> 1 -> 2 -> 3 -> 4 -> ...
         */
        get() = NATURAL_ORDER

    val reverseOrder: Comparator<Int>
        /**
         * 4 -> 3 -> 2 -> 1 -> 0 -> ...
         */
        get() = REVERSE_ORDER

    /**
     * Values up to the pivot come first, highest first;
     * values above the pivot follow, lowest first.
     */
    fun thresholdComparator(pivot: Int): Comparator<Int> {
        // Every value at or below the pivot maps to -1, so those values tie and fall to the
        // reverse-order tiebreak. For example, with pivot 1000 the list 500, 2000, 800, 1500 sorts
        // as 800, 500, 1500, 2000.
        return Comparator<Int> { lhs, rhs ->
            compareValues(
                when (lhs) {
                    in Int.MIN_VALUE..pivot -> -1
                    else -> lhs
                },
                when (rhs) {
                    in Int.MIN_VALUE..pivot -> -1
                    else -> rhs
                },
            )
        }.then(REVERSE_ORDER)
    }

    /**
     * With the default cap of -1, no nonnegative bitrate is within the cap, so files sort by
     * ascending bitrate.
     */
    fun byBitrate(optimizationOptions: RenderingOptions): Comparator<MediaFile> {
        val rule = thresholdComparator(optimizationOptions.maxBitrateKbps)
        return Comparator { lhs, rhs ->
            rule.compare(
                lhs.bitrate,
                rhs.bitrate
            )
        }
    }

    private val NATURAL_ORDER: Comparator<Int> = kotlin.comparisons.naturalOrder()
    private val REVERSE_ORDER: Comparator<Int> = kotlin.comparisons.reverseOrder()
}
