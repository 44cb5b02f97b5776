package com.naver.ads.video.vast.raw;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
    @Nullable
    String getId();

    /**
     * URI of the delivered file
     */
    @Nullable
    String getUri();

    /**
     * Delivery method of the file, streaming or progressive.
     */
    @NonNull
    DeliveryMethod getDelivery();

    /**
     * Media format of the file.
     */
    @NonNull
    MediaFormat getMediaType();

    /**
     * Codec used. E.g. H.264 or VP6
     */
    @Nullable
    String getCodec();

    /**
     * The MIME type of the file
     */
    @NonNull
    String getType();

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
}
