/*
 * Lists tracking events as tracker entries, each pairing a key string with a trackable flag that
 * isVisible reports. Each constant also carries a mutable progress flag.
 */
package com.naver.gfpsdk.internal;

import org.jetbrains.annotations.NotNull;

public enum TrackingEventType implements VideoPlayer.Tracker {

    /**
     * The second argument is trackable. Only CLICKED, START_ERROR and BOUNCE pass false, so
     * isVisible returns false for those three.
     */
    ACK_IMPRESSION("ackImpressions", true),
    CLICKED("clicks", false),
    COMPLETED("completions", true),
    MUTED("mute", true),
    ATTACHED("attached", true),
    RENDERED_IMPRESSION("renderedImpressions",  true),
    VIEWABLE_IMPRESSION("viewableImpressions", true),
    LOAD_ERROR("loadErrors", true),
    START_ERROR("startErrors", false),
    LAZY_RENDER_MEDIA_FAILED("lazyRenderMediaFailed", true),
    CLOSED("close", true),
    V_IMP_1PX("vimp1px", true),
    V_IMP_100("vimp100", true),
    V_IMP_100P("vimp100p", true),
    BOUNCE("bounce", false);

    @NotNull
    public final String key;

    public final boolean trackable;
    /**
     * Mutable and shared across all users of a constant, because enum constants are singletons.
     */
    public boolean progress;

    TrackingEventType(String key, boolean trackable) {
        this.key = key;
        this.trackable = trackable;
    }

    public static TrackingEventType fromKey(String key) {
        // Uses valueOf, so the argument must be the constant name: fromKey("CLICKED") works, while
        // fromKey("clicks") throws IllegalArgumentException.
        return TrackingEventType.valueOf(key);
    }

    public static TrackingEventType[] getValues() {
        // Builds a new array on each call, in declaration order, so a caller can modify the result
        // without affecting other callers.
        return new TrackingEventType[] {
            ACK_IMPRESSION,
            CLICKED,
            COMPLETED,
            MUTED,
            ATTACHED,
            RENDERED_IMPRESSION,
            VIEWABLE_IMPRESSION,
            LOAD_ERROR,
            START_ERROR,
            LAZY_RENDER_MEDIA_FAILED,
            CLOSED,
            V_IMP_1PX,
            V_IMP_100,
            V_IMP_100P,
            BOUNCE
        };
    }

    @Override
    @NotNull
    public String getKey() {
        return key;
    }

    @Override
    public boolean isVisible() {
        return trackable;
    }

    @Override
    public boolean getProgress() {
        return progress;
    }
}
