package com.naver.ads.video.vast.raw;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.os.Parcelable;

import model3.TrackingEvent;

/**
 * Represents a media event to be tracked.
 * <p>
 * Interface representing "Tracking" element in VAST specification.
 */
public interface Tracking extends Parcelable {
    /**
     * The type of the tracked event
     */
    @NonNull
    TrackingEvent getEvent();

    /**
     * The offset at which the event is tracked
     */
    @Nullable
    String getOffset();

    /**
     * The URL to ping
     */
    @NonNull
    String getUrl();
}
