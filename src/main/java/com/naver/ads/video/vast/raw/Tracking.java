package com.naver.ads.video.vast.raw;

import a7.l_2;
import a7.m_2;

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
    @l_2
    TrackingEvent getEvent();

    /**
     * The offset at which the event is tracked
     */
    @m_2
    String getOffset();

    /**
     * The URL to ping
     */
    @l_2
    String getUrl();
}
