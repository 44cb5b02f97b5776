package com.naver.ads.video.vast.raw;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
    @NonNull
    String getAuthority();

    /**
     * The category code
     */
    @Nullable
    String getCategoryCode();
}
