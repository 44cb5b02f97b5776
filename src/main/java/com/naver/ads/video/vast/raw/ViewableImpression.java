package com.naver.ads.video.vast.raw;

import a7.l_2;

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
    @l_2
    List<String> getViewable();

    /**
     * The url(s) to ping when the impression is not viewable
     */
    @l_2
    List<String> getNotViewable();

    /**
     * The url(s) to ping when the viewability is undetermined
     */
    @l_2
    List<String> getViewUndetermined();
}
