package com.naver.ads.video.vast

/**
 * An ad chosen for display. Linear and non-linear sizes are separate properties, and only the pair
 * that matches isLinear is expected to be meaningful.
 */
interface SelectedAd : ResolvedAd {

    /**
     * Return true if this ad is a linear ad, otherwise it's a non-linear ad.
     */
    val isLinear: Boolean

    /**
     * Bitrate of the linear ad.
     */
    val linearBitrate: Int

    /**
     * Horizontal size of linear ad.
     */
    val linearWidth: Int

    /**
     * Vertical size of linear ad.
     */
    val linearHeight: Int

    /**
     * Horizontal size of non-linear ad.
     */
    val nonLinearWidth: Int

    /**
     * Vertical size of non-linear ad.
     */
    val nonLinearHeight: Int

    companion object {

        /**
         * Width-to-height ratio of the linear ad, or `-1` if either size is not positive.
         */
        @JvmStatic
        fun SelectedAd.getLinearAspectRatio(): Float {
            // Converting to Float first keeps the fraction, e.g. 1280x720 gives about 1.778
            // instead of 1. A zero or negative side returns -1 rather than dividing by zero.
            return if (linearWidth > 0 && linearHeight > 0) linearWidth.toFloat() / linearHeight else -1f
        }

        /**
         * Width-to-height ratio of the non-linear ad, or `-1` if either size is not positive.
         */
        @JvmStatic
        fun SelectedAd.getNonLinearAspectRatio(): Float {
            // Same rule as the linear ratio: 300x250 gives 1.2, and any non-positive side gives
            // -1.
            return if (nonLinearWidth > 0 && nonLinearHeight > 0) nonLinearWidth.toFloat() / nonLinearHeight else -1f
        }
    }
}
