package com.naver.ads.video.vast.raw;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
    @NonNull
    String getName();

    /**
     * Attributes of the Extension
     */
    @NonNull
    Map<String, String> getAttributes();

    /**
     * CDATA value for the extension
     */
    @Nullable
    String getValue();

    /**
     * The child extension elements
     */
    @NonNull
    List<Extension> getChild();
}
