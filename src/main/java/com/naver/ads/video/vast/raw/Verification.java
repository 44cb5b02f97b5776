package com.naver.ads.video.vast.raw;

import a7.l_2;
import a7.m_2;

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
    @l_2
    String getVendor();

    /**
     * The verification script to load.
     */
    @m_2
    JavaScriptResource getJavaScriptResource();

    /**
     * The URL to ping when verification was not executed.
     */
    @m_2
    String getVerificationNotExecutedUrl();

    /**
     * Parameters for the verification resource.
     */
    @m_2
    String getVerificationParameters();
}
