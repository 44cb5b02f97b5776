package com.naver.ads.video.vast.raw;

import a7.l_2;
import a7.m_2;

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
    @l_2
    String getUri();

    /**
     * Minimum bitrate value (in kilobits per second)
     */
    @m_2
    Integer getMinBitrate();

    /**
     * Maximum bitrate value (in kilobits per second)
     */
    @m_2
    Integer getMaxBitrate();

    /**
     * Identifier of the media file
     */
    @m_2
    String getId();

    /**
     * Indicates whether aspect ratio should be maintained while resizing
     */
    @m_2
    Boolean getMaintainAspectRatio();

    /**
     * Indicates if the video is scalable when resized
     */
    @m_2
    Boolean getScalable();

    /**
     * The MIME type of the file
     */
    @l_2
    String getType();

    /**
     * Delivery method of the file, streaming or progressive.
     */
    @m_2
    DeliveryMethod getDelivery();

    /**
     * Media format of the file
     */
    @l_2
    MediaFormat getMediaType();

    /**
     * Codec used. E.g. H.264 or VP6
     */
    @m_2
    String getCodec();

    /**
     * Bitrate value in kbps
     */
    int getBitrate();

    /**
     * Size of the file in bytes
     */
    @m_2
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
    @m_2
    String getApiFramework();
}
