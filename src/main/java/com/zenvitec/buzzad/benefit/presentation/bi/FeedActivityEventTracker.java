/*
 * Measures how long a lifecycle owner stays resumed and reports that as a FEED SESSION event on
 * destroy. Resume stamps the wall-clock time, pause adds the elapsed span to a running total, and
 * destroy writes the total under duration into the params map before tracking it.
 */
package com.zenvitec.buzzad.benefit.presentation.bi;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.HashMap;
import java.util.Map;

public class FeedActivityEventTracker implements LifecycleObserver {
    private final FeedEventTracker eventTracker;
    /**
     * Milliseconds summed over resumed spans; e.g. resume at 1000, pause at 4000, resume at 10000
     * and pause at 12000 give 3000 + 2000 = 5000.
     */
    private long totalDuration = 0;
    private long resumedAt = 0;

    private final Map<String, Object> params;

    public FeedActivityEventTracker(@NonNull FeedEventTracker eventTracker) {
        this(eventTracker, new HashMap<>());
    }

    public FeedActivityEventTracker(@NonNull FeedEventTracker eventTracker, @NonNull Map<String, Object> params) {
        this.eventTracker = eventTracker;
        // The map is kept by reference, so the caller's own map receives the duration entry on
        // destroy.
        this.params = params;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroyed() {
        params.put("duration", totalDuration);
        eventTracker.trackEvent(FeedEventTracker.EventType.FEED, FeedEventTracker.EventName.SESSION, params);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPaused() {
        long currentTimeMills = System.currentTimeMillis();
        totalDuration += (currentTimeMills - resumedAt);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResumed() {
        resumedAt = System.currentTimeMillis();
    }
}
