package com.naver.ads.video.vast.raw;

import a7.m_2;

import android.os.Parcelable;

/**
 * Represents a resource used to run the interactive file.
 * <p>
 * Interface representing "InteractiveCreativeFile" element in VAST specification.
 */
public interface InteractiveCreativeFile extends Parcelable {
    /**
     * Resource type of creative, typically content type.
     */
    @m_2
    String getType();

    /**
     * API of creative file.
     */
    @m_2
    String getApiFramework();

    /**
     * URI from where the file can be downloaded.
     */
    @m_2
    String getUri();

    /**
     * Whether the asset has a variable duration
     */
    @m_2
    Boolean getVariableDuration();
}
