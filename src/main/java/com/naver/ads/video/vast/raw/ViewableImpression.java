package com.naver.ads.video.vast.raw;

import androidx.annotation.NonNull;

import android.os.Parcelable;

import java.util.List;

/**
 * Represents urls to ping when an impression is determined viewable, not viewable or undetermined.
 * <p>
 * Interface representing "ViewableImpression" element in VAST specification.
 */
public interface ViewableImpression extends Parcelable {
    /**
     * The url(s) to ping when the impression is viewable
     */
    @NonNull
    List<String> getViewable();

    /**
     * The url(s) to ping when the impression is not viewable
     */
    @NonNull
    List<String> getNotViewable();

    /**
     * The url(s) to ping when the viewability is undetermined
     */
    @NonNull
    List<String> getViewUndetermined();
}
