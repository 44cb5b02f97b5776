package com.naver.ads.video.vast.raw


import android.os.Parcelable

/**
 * Represents a Java Script resource to be loaded.
 * <p>
 * Interface representing "JavaScriptResource" element in VAST specification.
 */
interface JavaScriptResource : Parcelable {
    /**
     * The API framework of the script.
     */
    val apiFramework: String

    /**
     * Whether the script may be executed without a browser.
     */
    val browserOptional: Boolean?

    /**
     * The URI of the script to execute.
     */
    val uri: String?
}
