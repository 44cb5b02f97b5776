/*
 * Contract for an ad container view. Callers attach it to a FrameLayout, pick an INNER or OUTER
 * placement, register lifecycle and event listeners, and close it. getRenderer exposes its
 * ExpandableState.
 */
package com.naver.gfpsdk;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.naver.gfpsdk.internal.NonProgressEventTracker;

public interface AdContainer {
    enum Placement {
        INNER, OUTER
    }

    @FunctionalInterface
    interface EventListener {
        void onEvent(@NonNull NonProgressEventTracker tracker, String arg);
    }

    void setLifecycleListener(@NonNull NonLinearAdInfo listener);

    void attachToContainer(FrameLayout container);

    void close();

    void setPlacement(Placement placement);

    ExpandableState getRenderer();

    NonLinearAdInfo getLifecycleListener();

    void setEventListener(@NonNull EventListener listener);

}
