package com.naver.ads.video.vast.raw;

import a7.l_2;
import a7.m_2;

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
    @m_2
    String getPrice();

    /**
     * The pricing model.
     */
    @l_2
    String getModel();

    /**
     * The currency of the price.
     */
    @l_2
    String getCurrency();
}
