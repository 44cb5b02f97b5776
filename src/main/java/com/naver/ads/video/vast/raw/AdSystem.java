package com.naver.ads.video.vast.raw;

import a7.m_2;

import android.os.Parcelable;

/**
 * Represents ad serving system related data included in an ad.
 * <p>
 * Interface representing "AdSystem" element in VAST specification.
 */
public interface AdSystem extends Parcelable {
    /**
     * Version of the ad server
     */
    @m_2
    String getVersion();

    /**
     * Name of the ad server
     */
    @m_2
    String getAdServerName();
}
