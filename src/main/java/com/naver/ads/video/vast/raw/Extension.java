package com.naver.ads.video.vast.raw;

import a7.l_2;
import a7.m_2;

import android.os.Parcelable;

import java.util.List;
import java.util.Map;

/**
 * Represents private extensions not defined by the VAST XSD schema.
 * <p>
 * Interface representing "Extension" element in VAST specification.
 */
public interface Extension extends Parcelable {
    /**
     * Name of the extension
     */
    @l_2
    String getName();

    /**
     * Attributes of the Extension
     */
    @l_2
    Map<String, String> getAttributes();

    /**
     * CDATA value for the extension
     */
    @m_2
    String getValue();

    /**
     * The child extension elements
     */
    @l_2
    List<Extension> getChild();
}
