package com.naver.ads.video.vast.raw


import android.os.Parcelable


/**
 * Represents urls to ping when an impression is determined viewable, not viewable or undetermined.
 * <p>
 * Interface representing "ViewableImpression" element in VAST specification.
 */
interface ViewableImpression : Parcelable {
    /**
     * The url(s) to ping when the impression is viewable
     */
    val viewable: List<String>

    /**
     * The url(s) to ping when the impression is not viewable
     */
    val notViewable: List<String>

    /**
     * The url(s) to ping when the viewability is undetermined
     */
    val viewUndetermined: List<String>
}
