/*
 * Static helpers that take a listener plus an error, size, meta map or expandable-ad payload. Each
 * method body is empty, so calling one has no effect and nothing reaches the listener.
 */
package com.naver.gfpsdk;

import androidx.annotation.NonNull;

import java.util.Map;

public final class AdEventNotifier {

    public static void notifyError(BottomBarView listener, @NonNull GfpError error) {
    }

    public static void notifyImpression(BottomBarView listener) {
    }

    public static void notifyMetaChanged(BottomBarView listener, @NonNull Map<String, String> meta) {
    }

    public static void notifyMuted(BottomBarView listener) {
    }

    public static void notifyStart(BottomBarView listener) {
    }

    public static void notifySizeChanged(BottomBarView listener, @NonNull AdSize2 size) {
    }

    public static void notifyExpandableEvent(BottomBarView listener, @NonNull ExpandableAd exp) {
    }

}
