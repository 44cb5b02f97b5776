package com.naver.ads.video.vast.raw;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.os.Parcelable;

/**
 * Represents a static resource required as part of the creative.
 * <p>
 * Interface representing "StaticResource" element in VAST specification.
 */
public interface StaticResource extends Parcelable {
    /**
     * The mime type of the static resource
     */
    @NonNull
    String getCreativeType();

    /**
     * The content of the static resource
     */
    @Nullable
    String getContent();
}
