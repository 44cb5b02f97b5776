package com.naver.ads.video.vast.raw;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.os.Parcelable;

/**
 * Represents the pricing of the ad.
 * <p>
 * Interface representing "Pricing" element in VAST specification.
 */
public interface Pricing extends Parcelable {
    /**
     * The price value.
     */
    @Nullable
    String getPrice();

    /**
     * The pricing model.
     */
    @NonNull
    String getModel();

    /**
     * The currency of the price.
     */
    @NonNull
    String getCurrency();
}
