package com.naver.ads.video.vast.raw;

import a7.l_2;
import a7.m_2;

import android.os.Parcelable;

/**
 * Represents categories or industries that relate to ads or advertisers as defined by registries or authorities.
 * <p>
 * Interface representing "Category" element in VAST specification.
 */
public interface Category extends Parcelable {
    /**
     * URI of the authority that defines the category code
     */
    @l_2
    String getAuthority();

    /**
     * The category code
     */
    @m_2
    String getCategoryCode();
}
