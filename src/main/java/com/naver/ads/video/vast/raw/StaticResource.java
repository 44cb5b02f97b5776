package com.naver.ads.video.vast.raw;

import a7.l_2;
import a7.m_2;

import android.os.Parcelable;

/**
 * Represents a static resource required as part of the creative.
 * <p>
 * Interface representing "StaticResource" element in VAST specification.
 */
public interface StaticResource extends Parcelable {
    /**
     * The mime type of the static resource
     */
    @l_2
    String getCreativeType();

    /**
     * The content of the static resource
     */
    @m_2
    String getContent();
}
