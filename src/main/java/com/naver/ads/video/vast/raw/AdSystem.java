package com.naver.ads.video.vast.raw;

import androidx.annotation.Nullable;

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
    @Nullable
    String getVersion();

    /**
     * Name of the ad server
     */
    @Nullable
    String getAdServerName();
}
