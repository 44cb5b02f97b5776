package com.naver.ads.video.vast.raw


import android.os.Parcelable

/**
 * Represents information about the advertiser of the ad.
 * <p>
 * Interface representing "Advertiser" element in VAST specification.
 */
interface Advertiser : Parcelable {
    /**
     * Identifier of the advertiser.
     */
    val id: String?

    /**
     * The name of the advertiser.
     */
    val name: String?
}
