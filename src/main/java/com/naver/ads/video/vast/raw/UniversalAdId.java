package com.naver.ads.video.vast.raw;

import a7.l_2;

import android.os.Parcelable;

/**
 * Represents a unique id to identify the ad creative.
 * <p>
 * Interface representing "UniversalAdId" element in VAST specification.
 */
public interface UniversalAdId extends Parcelable {
    /**
     * The Universal Ad ID value
     */
    @l_2
    String getValue();

    /**
     * The registry of the Universal Ad ID
     */
    @l_2
    String getIdRegistry();

    /**
     * The id value within the registry
     */
    @l_2
    String getIdValue();
}
