package com.naver.ads.video.vast.raw;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.os.Parcelable;

/**
 * Represents container for verification code to be executed by the video player.
 * <p>
 * Interface representing "Verification" element in VAST specification.
 */
public interface Verification extends Parcelable {
    /**
     * An identifier for the vendor of the verification resource.
     */
    @NonNull
    String getVendor();

    /**
     * The verification script to load.
     */
    @Nullable
    JavaScriptResource getJavaScriptResource();

    /**
     * The URL to ping when verification was not executed.
     */
    @Nullable
    String getVerificationNotExecutedUrl();

    /**
     * Parameters for the verification resource.
     */
    @Nullable
    String getVerificationParameters();
}
