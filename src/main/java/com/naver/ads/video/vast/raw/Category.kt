package com.naver.ads.video.vast.raw


import android.os.Parcelable

/**
 * Represents categories or industries that relate to ads or advertisers as defined by registries or authorities.
 * <p>
 * Interface representing "Category" element in VAST specification.
 */
interface Category : Parcelable {
    /**
     * URI of the authority that defines the category code
     */
    val authority: String

    /**
     * The category code
     */
    val categoryCode: String?
}
