package com.naver.ads.video.vast.raw;

import a7.m_2;

import android.os.Parcelable;

/**
 * Represents information about the advertiser of the ad.
 * <p>
 * Interface representing "Advertiser" element in VAST specification.
 */
public interface Advertiser extends Parcelable {
    /**
     * Identifier of the advertiser.
     */
    @m_2
    String getId();

    /**
     * The name of the advertiser.
     */
    @m_2
    String getName();
}
