package com.naver.ads.video.vast.raw;

import androidx.annotation.Nullable;

import android.os.Parcelable;

/**
 * Represents a resource used to run the interactive file.
 * <p>
 * Interface representing "InteractiveCreativeFile" element in VAST specification.
 */
public interface InteractiveCreativeFile extends Parcelable {
    /**
     * Resource type of creative, typically content type.
     */
    @Nullable
    String getType();

    /**
     * API of creative file.
     */
    @Nullable
    String getApiFramework();

    /**
     * URI from where the file can be downloaded.
     */
    @Nullable
    String getUri();

    /**
     * Whether the asset has a variable duration
     */
    @Nullable
    Boolean getVariableDuration();
}
