package com.naver.ads.video.vast.raw


import android.os.Parcelable

/**
 * Represents container for verification code to be executed by the video player.
 * <p>
 * Interface representing "Verification" element in VAST specification.
 */
interface Verification : Parcelable {
    /**
     * An identifier for the vendor of the verification resource.
     */
    val vendor: String

    /**
     * The verification script to load.
     */
    val javaScriptResource: JavaScriptResource?

    /**
     * The URL to ping when verification was not executed.
     */
    val verificationNotExecutedUrl: String?

    /**
     * Parameters for the verification resource.
     */
    val verificationParameters: String?
}
