/*
 * Enumerates player control actions as tracker entries, each with a key string and a visibility
 * flag that the constructor always sets to true.
 */
package com.naver.gfpsdk.internal;

import org.jetbrains.annotations.NotNull;

public enum PlayerControlType implements VideoPlayer.Tracker {
    COLLAPSE("collapse"),
    EXPAND("expand"),
    RESUME_BTN("resumeBtn"),
    PAUSE_BTN("pauseBtn");

    @NotNull
    public final String key;

    public final boolean trackable;
    /**
     * Mutable and shared: enum constants are singletons, so setting progress on one constant is
     * seen by every user of it.
     */
    public boolean progress;

    PlayerControlType(String key) {
        this.key = key;
        this.trackable = true;
    }

    public static PlayerControlType fromKey(String key) {
        // Matches the constant name, not the key field: fromKey("COLLAPSE") returns COLLAPSE,
        // while fromKey("collapse") throws IllegalArgumentException.
        return PlayerControlType.valueOf(key);
    }

    public static PlayerControlType[] getValues() {
        return new PlayerControlType[] {
                COLLAPSE,
                EXPAND,
                RESUME_BTN,
                PAUSE_BTN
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
