package com.naver.ads.video.vast.raw


import android.os.Parcelable

/**
 * Represents a resource used to run the interactive file.
 * <p>
 * Interface representing "InteractiveCreativeFile" element in VAST specification.
 */
interface InteractiveCreativeFile : Parcelable {
    /**
     * Resource type of creative, typically content type.
     */
    val type: String?

    /**
     * API of creative file.
     */
    val apiFramework: String?

    /**
     * URI from where the file can be downloaded.
     */
    val uri: String?

    /**
     * Whether the asset has a variable duration
     */
    val variableDuration: Boolean?
}
