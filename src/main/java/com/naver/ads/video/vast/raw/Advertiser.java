package com.naver.ads.video.vast.raw;

import androidx.annotation.Nullable;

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
    @Nullable
    String getId();

    /**
     * The name of the advertiser.
     */
    @Nullable
    String getName();
}
