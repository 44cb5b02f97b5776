package com.naver.ads.video.vast.raw;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.os.Parcelable;

/**
 * Represents a Java Script resource to be loaded.
 * <p>
 * Interface representing "JavaScriptResource" element in VAST specification.
 */
public interface JavaScriptResource extends Parcelable {
    /**
     * The API framework of the script.
     */
    @NonNull
    String getApiFramework();

    /**
     * Whether the script may be executed without a browser.
     */
    @Nullable
    Boolean getBrowserOptional();

    /**
     * The URI of the script to execute.
     */
    @Nullable
    String getUri();
}
