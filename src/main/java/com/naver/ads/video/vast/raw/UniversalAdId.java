package com.naver.ads.video.vast.raw;

import androidx.annotation.NonNull;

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
    @NonNull
    String getValue();

    /**
     * The registry of the Universal Ad ID
     */
    @NonNull
    String getIdRegistry();

    /**
     * The id value within the registry
     */
    @NonNull
    String getIdValue();
}
