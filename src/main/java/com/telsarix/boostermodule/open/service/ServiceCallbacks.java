/*
 * Defines hooks for an accessibility service's lifecycle: creation, binding, connection, start
 * commands, events, interruption, unbinding and enable-state changes. Every method receives the
 * AccessibilityService instance, so an implementation can act on it without storing it. The event
 * and intent arguments may be null and must be checked.
 */
package com.telsarix.boostermodule.open.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

public interface ServiceCallbacks {

    void onServiceConnected(@NonNull final AccessibilityService accessibilityService);

    void onAccessibilityEvent(@NonNull final AccessibilityService accessibilityService, @Nullable final AccessibilityEvent accessibilityEvent);

    void onInterrupt(@NonNull final AccessibilityService accessibilityService);

    void onUnbind(@NonNull final AccessibilityService accessibilityService);

    void onCreate(@NonNull final AccessibilityService accessibilityService);

    void onStateChanged(@NonNull final AccessibilityService accessibilityService, final boolean enabled);

    void onBind(@NonNull final AccessibilityService accessibilityService, @Nullable final Intent intent);

    void onStartCommand(@NonNull final AccessibilityService accessibilityService, @Nullable final Intent intent, final int flags, final int startId);
}
