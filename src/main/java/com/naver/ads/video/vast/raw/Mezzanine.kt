package com.naver.ads.video.vast.raw


import android.os.Parcelable

import model3.DeliveryMethod
import model3.MediaFormat

/**
 * Represents a high quality version of the video.
 * <p>
 * Interface representing "Mezzanine" element in VAST specification.
 */
interface Mezzanine : Parcelable {
    /**
     * Identifier of the mezzanine
     */
    val id: String?

    /**
     * URI of the delivered file
     */
    val uri: String?

    /**
     * Delivery method of the file, streaming or progressive.
     */
    val delivery: DeliveryMethod

    /**
     * Media format of the file.
     */
    val mediaType: MediaFormat

    /**
     * Codec used. E.g. H.264 or VP6
     */
    val codec: String?

    /**
     * The MIME type of the file
     */
    val type: String

    /**
     * Size of the file in bytes
     */
    val fileSize: Int?

    /**
     * Height in pixels of the file.
     */
    val height: Int

    /**
     * Width in pixels of the file.
     */
    val width: Int
}
