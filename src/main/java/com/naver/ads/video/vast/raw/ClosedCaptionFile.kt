package com.naver.ads.video.vast.raw


import android.os.Parcelable

/**
 * Represents closed caption
 * <p>
 * Interface representing "ClosedCaptionFile" element in VAST specification.
 */
interface ClosedCaptionFile : Parcelable {
    /**
     * The type of the closed caption file.
     */
    val type: String?

    /**
     * The URI to the closed caption file.
     */
    val uri: String?

    /**
     * The language of the closed captioning.
     */
    val language: String?
}
