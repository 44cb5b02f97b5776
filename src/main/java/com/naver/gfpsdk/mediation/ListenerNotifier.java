/*
 * Static hooks that pass a start request, or a click with optional viewability trackers and a
 * click URL, to a video player controller listener.
 */
package com.naver.gfpsdk.mediation;

import androidx.annotation.Nullable;

import java.util.List;

public final class ListenerNotifier {

    public static void notifyAdRequestedToStart(VideoPlayerControllerListener listener) {
    }

    public static void notifyAdClicked(VideoPlayerControllerListener listener, @Nullable List viewabilityTrackers, String clickUrl) {
    }
}
