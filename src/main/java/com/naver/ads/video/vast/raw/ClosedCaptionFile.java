package com.naver.ads.video.vast.raw;

import a7.m_2;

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
    @m_2
    String getType();

    /**
     * The URI to the closed caption file.
     */
    @m_2
    String getUri();

    /**
     * The language of the closed captioning.
     */
    @m_2
    String getLanguage();
}
