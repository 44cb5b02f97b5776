package com.naver.ads.video.vast.raw


import android.os.Parcelable

import model3.DeliveryMethod
import model3.MediaFormat

/**
 * Represents a file a video player may execute to display the ad.
 * <p>
 * Interface representing "MediaFile" element in VAST specification.
 */
interface MediaFile : Parcelable {
    /**
     * The URI from which the file can be downloaded
     */
    val uri: String

    /**
     * Minimum bitrate value (in kilobits per second)
     */
    val minBitrate: Int?

    /**
     * Maximum bitrate value (in kilobits per second)
     */
    val maxBitrate: Int?

    /**
     * Identifier of the media file
     */
    val id: String?

    /**
     * Indicates whether aspect ratio should be maintained while resizing
     */
    val maintainAspectRatio: Boolean?

    /**
     * Indicates if the video is scalable when resized
     */
    val scalable: Boolean?

    /**
     * The MIME type of the file
     */
    val type: String

    /**
     * Delivery method of the file, streaming or progressive.
     */
    val delivery: DeliveryMethod?

    /**
     * Media format of the file
     */
    val mediaType: MediaFormat

    /**
     * Codec used. E.g. H.264 or VP6
     */
    val codec: String?

    /**
     * Bitrate value in kbps
     */
    val bitrate: Int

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

    /**
     * API framework of the interactive ad file.
     */
    val apiFramework: String?
}
