package com.naver.ads.video.vast.raw


import android.os.Parcelable

/**
 * Represents ad serving system related data included in an ad.
 * <p>
 * Interface representing "AdSystem" element in VAST specification.
 */
interface AdSystem : Parcelable {
    /**
     * Version of the ad server
     */
    val version: String?

    /**
     * Name of the ad server
     */
    val adServerName: String?
}
