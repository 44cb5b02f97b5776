package com.naver.ads.video.vast.raw


import android.os.Parcelable


/**
 * Represents private extensions not defined by the VAST XSD schema.
 * <p>
 * Interface representing "Extension" element in VAST specification.
 */
interface Extension : Parcelable {
    /**
     * Name of the extension
     */
    val name: String

    /**
     * Attributes of the Extension
     */
    val attributes: Map<String, String>

    /**
     * CDATA value for the extension
     */
    val value: String?

    /**
     * The child extension elements
     */
    val child: List<Extension>
}
