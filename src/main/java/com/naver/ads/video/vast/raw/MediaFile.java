package com.naver.ads.video.vast.raw;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.os.Parcelable;

import model3.DeliveryMethod;
import model3.MediaFormat;

/**
 * Represents a file a video player may execute to display the ad.
 * <p>
 * Interface representing "MediaFile" element in VAST specification.
 */
public interface MediaFile extends Parcelable {
    /**
     * The URI from which the file can be downloaded
     */
    @NonNull
    String getUri();

    /**
     * Minimum bitrate value (in kilobits per second)
     */
    @Nullable
    Integer getMinBitrate();

    /**
     * Maximum bitrate value (in kilobits per second)
     */
    @Nullable
    Integer getMaxBitrate();

    /**
     * Identifier of the media file
     */
    @Nullable
    String getId();

    /**
     * Indicates whether aspect ratio should be maintained while resizing
     */
    @Nullable
    Boolean getMaintainAspectRatio();

    /**
     * Indicates if the video is scalable when resized
     */
    @Nullable
    Boolean getScalable();

    /**
     * The MIME type of the file
     */
    @NonNull
    String getType();

    /**
     * Delivery method of the file, streaming or progressive.
     */
    @Nullable
    DeliveryMethod getDelivery();

    /**
     * Media format of the file
     */
    @NonNull
    MediaFormat getMediaType();

    /**
     * Codec used. E.g. H.264 or VP6
     */
    @Nullable
    String getCodec();

    /**
     * Bitrate value in kbps
     */
    int getBitrate();

    /**
     * Size of the file in bytes
     */
    @Nullable
    Integer getFileSize();

    /**
     * Height in pixels of the file.
     */
    int getHeight();

    /**
     * Width in pixels of the file.
     */
    int getWidth();

    /**
     * API framework of the interactive ad file.
     */
    @Nullable
    String getApiFramework();
}
