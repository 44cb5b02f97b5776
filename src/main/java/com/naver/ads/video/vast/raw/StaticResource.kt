package com.naver.ads.video.vast.raw


import android.os.Parcelable

/**
 * Represents a static resource required as part of the creative.
 * <p>
 * Interface representing "StaticResource" element in VAST specification.
 */
interface StaticResource : Parcelable {
    /**
     * The mime type of the static resource
     */
    val creativeType: String

    /**
     * The content of the static resource
     */
    val content: String?
}
