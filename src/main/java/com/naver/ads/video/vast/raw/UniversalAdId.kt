package com.naver.ads.video.vast.raw


import android.os.Parcelable

/**
 * Represents a unique id to identify the ad creative.
 * <p>
 * Interface representing "UniversalAdId" element in VAST specification.
 */
interface UniversalAdId : Parcelable {
    /**
     * The Universal Ad ID value
     */
    val value: String

    /**
     * The registry of the Universal Ad ID
     */
    val idRegistry: String

    /**
     * The id value within the registry
     */
    val idValue: String
}
