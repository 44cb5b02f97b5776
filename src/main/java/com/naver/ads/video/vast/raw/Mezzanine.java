package com.naver.ads.video.vast.raw;

import a7.l_2;
import a7.m_2;

import android.os.Parcelable;

import model3.DeliveryMethod;
import model3.MediaFormat;

/**
 * Represents a high quality version of the video.
 * <p>
 * Interface representing "Mezzanine" element in VAST specification.
 */
public interface Mezzanine extends Parcelable {
    /**
     * Identifier of the mezzanine
     */
    @m_2
    String getId();

    /**
     * URI of the delivered file
     */
    @m_2
    String getUri();

    /**
     * Delivery method of the file, streaming or progressive.
     */
    @l_2
    DeliveryMethod getDelivery();

    /**
     * Media format of the file.
     */
    @l_2
    MediaFormat getMediaType();

    /**
     * Codec used. E.g. H.264 or VP6
     */
    @m_2
    String getCodec();

    /**
     * The MIME type of the file
     */
    @l_2
    String getType();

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
}
