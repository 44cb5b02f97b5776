/*
 * Callbacks for full-screen ad stages: ready to start, shown, hidden, destroyed, and configuration
 * changes with a possibly null configuration.
 */
package com.naver.gfpsdk.internal.mediation.nativead;

import android.content.res.Configuration;

import org.jetbrains.annotations.Nullable;

public interface NdaFullScreenLifecycle {

    void onAdReadyToStart();
    void onAdShown();
    void onAdHidden();
    void onAdDestroyed();
    void onConfigurationChanged(@Nullable Configuration newConfig);
}
