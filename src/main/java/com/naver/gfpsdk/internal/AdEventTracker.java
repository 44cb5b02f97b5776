/*
 * Receives saved state-log events, tracking error messages, and named tracking events with string
 * values.
 */
package com.naver.gfpsdk.internal;

import androidx.annotation.NonNull;

public interface AdEventTracker {

    void onStateLogSaved(@NonNull AdEvents.AdEvent2 event);

    void onTrackingError(String errorMessage);

    void onTrackingEvent(String name, String value);
}
