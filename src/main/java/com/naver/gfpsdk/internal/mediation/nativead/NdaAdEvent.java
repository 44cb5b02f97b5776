/*
 * Describes an ad event as a type plus a map of string data, and declares a listener interface for
 * receiving such events.
 */
package com.naver.gfpsdk.internal.mediation.nativead;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

public interface NdaAdEvent {

    enum NdaAdEventType {
        AD_CLICKED,
        AD_MUTED,
        FULL_SCREEN_AD_CLOSED,
        FULL_SCREEN_AD_START,
        FULL_SCREEN_AD_IMPRESSION,
        FULL_SCREEN_AD_COMPLETE,
        MARKUP_AD_LOADED,
        MARKUP_AD_META_CHANGED,
        MARKUP_AD_RESIZED,
        MARKUP_AD_UNLOADED,
        LAZY_RENDER_MEDIA_FAILED;

        public static NdaAdEventType fromName(String name) {
            // Delegates to valueOf, so the name must match a constant exactly, for example
            // "AD_CLICKED". Any other string throws IllegalArgumentException.
            return NdaAdEventType.valueOf(name);
        }
    }

    @NotNull
    Map<String, String> getData();

    @NotNull
    NdaAdEventType getType();

    interface NdaAdEventListener {

        void onAdEvent(@NotNull NdaAdEvent event);
    }
}
