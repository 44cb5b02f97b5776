package com.naver.ads.video.vast.raw


import android.os.Parcelable

/**
 * Represents the pricing of the ad.
 * <p>
 * Interface representing "Pricing" element in VAST specification.
 */
interface Pricing : Parcelable {
    /**
     * The price value.
     */
    val price: String?

    /**
     * The pricing model.
     */
    val model: String

    /**
     * The currency of the price.
     */
    val currency: String
}
