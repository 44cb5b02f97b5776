package com.naver.ads.video.vast.raw


import android.os.Parcelable

import model3.TrackingEvent

/**
 * Represents a media event to be tracked.
 * <p>
 * Interface representing "Tracking" element in VAST specification.
 */
interface Tracking : Parcelable {
    /**
     * The type of the tracked event
     */
    val event: TrackingEvent

    /**
     * The offset at which the event is tracked
     */
    val offset: String?

    /**
     * The URL to ping
     */
    val url: String
}
