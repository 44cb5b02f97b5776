/*
 * Carries an ad ID, start and end times, a time offset and three roll toggles in a Settings2
 * object that AdConfig wraps. AdConfigBuilder fills a fresh Settings2, and build wraps that same
 * object. toBuilder copies each value into a new builder, so editing the copy leaves the source
 * config unchanged. formatRollFlags renders only the enabled half of each toggle.
 */
package com.naver.gfpsdk;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.io.Serializable;
import java.util.Locale;

@SuppressWarnings("ConstantConditions")
public class AdConfig implements Serializable {

    @VisibleForTesting
    public final static long DEFAULT_TIME_OFFSET = 0;

    @SuppressWarnings({"WeakerAccess", "CanBeFinal"})
    public enum ToggleState {

        ON_ALWAYS(true, false),
        OFF_ALWAYS(false, false),
        ON(true, true),
        OFF(false, true);

        public final boolean enabled;
        public final boolean persistent;

        // Scans the constants for a matching pair. Because all four combinations exist, a match is
        // always found and the final null is never reached; for example, of(false, true) returns
        // OFF.
        public static ToggleState of(boolean enabled, boolean persistent) {
            for (ToggleState state : values()) {
                if (state.isEnabled() == enabled && state.isPersistent() == persistent) {
                    return state;
                }
            }
            return null;
        }

        ToggleState(boolean enabled, boolean persistent) {
            this.enabled = enabled;
            this.persistent = persistent;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isPersistent() {
            return persistent;
        }
    }

    @VisibleForTesting
    public static final String PLATFORM = "aos";

    public static final class Settings2 implements Serializable {

        public final String adId;
        public long startTime;
        public long endTime;
        public long timeOffset;
        /**
         * New settings start with every roll ON, meaning enabled and persistent.
         */
        public ToggleState preRoll = ToggleState.ON;
        public ToggleState midRoll = ToggleState.ON;
        public ToggleState postRoll = ToggleState.ON;

        /**
         * adId is fixed here, timeOffset starts at DEFAULT_TIME_OFFSET, and startTime and endTime
         * stay 0 until set.
         */
        public Settings2(@NonNull String adId) {
            this.adId = adId;
            this.timeOffset = DEFAULT_TIME_OFFSET;
        }

        public ToggleState getMidRoll() {
            return midRoll;
        }

        public ToggleState getPostRoll() {
            return postRoll;
        }

        public ToggleState getPreRoll() {
            return preRoll;
        }
    }

    public final Settings2 settings;

    public AdConfig(@NonNull Settings2 s) {
        this.settings = s;
    }

    /**
     * Copies each field into a new builder, which allocates its own Settings2, so later builder
     * changes never touch this config.
     */
    public AdConfigBuilder toBuilder() {
        return new AdConfigBuilder(settings.adId)
                .setStartTime(settings.startTime)
                .setRolls(settings.preRoll, settings.midRoll, settings.postRoll)
                .setEndTime(settings.endTime)
                .setTimeOffset(settings.timeOffset);
    }

    public Settings2 getSettings() {
        return settings;
    }

    public String getAdId() {
        return settings.adId;
    }

    public String getPlatform() {
        return PLATFORM;
    }

    public long getTimeOffset() {
        return settings.timeOffset;
    }

    public long getStartTime() {
        return settings.startTime;
    }

    public long getEndTime() {
        return settings.endTime;
    }

    /**
     * Locale.US keeps the digits ASCII whatever the device locale. Persistence is ignored: with
     * pre ON, mid OFF_ALWAYS and post ON, the result is pre:1,mid:0,post:1.
     */
    public String formatRollFlags() {
        return String.format(Locale.US, "pre:%d,mid:%d,post:%d",
                settings.preRoll.enabled ? 1 : 0,
                settings.midRoll.enabled ? 1 : 0,
                settings.postRoll.enabled ? 1 : 0);
    }

    @SuppressWarnings({"NullableProblems", "unused"})
    public final static class AdConfigBuilder {

        public Settings2 settings;

        public AdConfigBuilder(@NonNull String adId) {
            settings = new Settings2(adId);
        }

        // Wraps the builder's own Settings2 rather than a copy, so setters called after build also
        // change the returned config.
        public AdConfig build() {
            return new AdConfig(settings);
        }

        // Negative offsets fall back to DEFAULT_TIME_OFFSET: setTimeOffset(-5) stores 0, while 0
        // and positive values are stored as given.
        public AdConfigBuilder setTimeOffset(@IntRange(from = 0L) long offset) {
            if (offset < 0) offset = DEFAULT_TIME_OFFSET;
            settings.timeOffset = offset;
            return this;
        }

        public AdConfigBuilder setRolls(@NonNull ToggleState pre,
                                        @NonNull ToggleState mid,
                                        @NonNull ToggleState post) {
            settings.preRoll = pre;
            settings.midRoll = mid;
            settings.postRoll = post;
            return this;
        }

        // Always marks the rolls persistent, so each becomes ON or OFF and never one of the ALWAYS
        // constants.
        public AdConfigBuilder setRollsEnabled(boolean preRoll,
                                               boolean midRoll,
                                               boolean postRoll) {
            settings.preRoll = ToggleState.of(preRoll, true);
            settings.midRoll = ToggleState.of(midRoll, true);
            settings.postRoll = ToggleState.of(postRoll, true);
            return this;
        }

        public AdConfigBuilder setStartTime(long startTime) {
            settings.startTime = startTime;
            return this;
        }

        public AdConfigBuilder setPreRoll(boolean enabled, boolean persistent) {
            settings.preRoll = ToggleState.of(enabled, persistent);
            return this;
        }

        public AdConfigBuilder setMidRoll(boolean enabled, boolean persistent) {
            settings.midRoll = ToggleState.of(enabled, persistent);
            return this;
        }

        public AdConfigBuilder setPostRoll(boolean enabled, boolean persistent) {
            settings.postRoll = ToggleState.of(enabled, persistent);
            return this;
        }

        public AdConfigBuilder setEndTime(long endTime) {
            settings.endTime = endTime;
            return this;
        }
    }
}
