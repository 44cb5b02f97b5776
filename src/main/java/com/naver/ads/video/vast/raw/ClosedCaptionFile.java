package com.naver.ads.video.vast.raw;

import androidx.annotation.Nullable;

import android.os.Parcelable;

/**
 * Represents closed caption
 * <p>
 * Interface representing "ClosedCaptionFile" element in VAST specification.
 */
public interface ClosedCaptionFile extends Parcelable {
    /**
     * The type of the closed caption file.
     */
    @Nullable
    String getType();

    /**
     * The URI to the closed caption file.
     */
    @Nullable
    String getUri();

    /**
     * The language of the closed captioning.
     */
    @Nullable
    String getLanguage();
}
