/*
 * Immutable load settings built through the nested Builder. The constructor copies each of the six
 * builder values into final fields, and toBuilder copies them back out, so a changed copy can be
 * made without touching the original. Level is meant to lie between LEVEL_MIN and LEVEL_MAX. The
 * timeout is read through a TimeoutProvider rather than stored as a number.
 */
package com.naver.gfpsdk;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdLoadConfig {

    public static final int LEVEL_MIN = 0;
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;
    public static final int LEVEL_MAX = 3;

    /**
     * Returned by the default TimeoutProvider, so a config built without one reports
     * Integer.MAX_VALUE from get().
     */
    public static final int UNLIMITED = Integer.MAX_VALUE;

    /**
     * Marker annotation with no members; its SOURCE retention means it is not available through
     * reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdLoadHint {
    }

    @Nullable
    public final AdProvider adFormat;
    public final boolean enabled;
    public final int level;
    public final int limit;
    public final boolean preload;
    /**
     * Holds a provider rather than a number; a holder of this config gets the timeout by calling
     * get().
     */
    public final TimeoutProvider timeoutProvider;

    public AdLoadConfig(Builder builder) {
        this.adFormat = Builder.formatOf(builder);
        this.level = Builder.levelOf(builder);
        this.limit = Builder.limitOf(builder);
        this.enabled = Builder.enabledOf(builder);
        this.preload = Builder.preloadOf(builder);
        this.timeoutProvider = Builder.providerOf(builder);
    }

    /**
     * Copies all six fields. The TimeoutProvider and AdProvider references are shared rather than
     * cloned, so build() on the new Builder gives an equal config until a setter is called.
     */
    public Builder toBuilder() {
        return new Builder()
                .adFormat(adFormat)
                .level(level)
                .limit(limit)
                .enabled(enabled)
                .preload(preload)
                .timeoutProvider(timeoutProvider);
    }

    public int getLevel() {
        return level;
    }

    public TimeoutProvider getTimeoutProvider() {
        return timeoutProvider;
    }

    public int getLimit() {
        return limit;
    }

    @Nullable
    public AdProvider getAdFormat() {
        return adFormat;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPreload() {
        return preload;
    }

    public interface TimeoutProvider {
        int get();
    }

    public static final class Builder {
        public AdProvider adFormat;
        /**
         * Defaults: level LEVEL_ONE, limit -1, enabled and preload false, and a timeout provider
         * that answers UNLIMITED.
         */
        public int level = LEVEL_ONE;
        public int limit = -1;
        public boolean enabled = false;
        public boolean preload = false;
        public TimeoutProvider timeoutProvider = () -> UNLIMITED;

        public Builder() {
        }

        /**
         * Each call makes a new AdLoadConfig snapshot; later setter calls on this Builder leave
         * configs already built unchanged.
         */
        public AdLoadConfig build() {
            return new AdLoadConfig(this);
        }

        public Builder enabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder level(@IntRange(from = LEVEL_MIN, to = LEVEL_MAX) int level) {
            this.level = level;
            return this;
        }

        public Builder timeoutProvider(TimeoutProvider timeoutProvider) {
            this.timeoutProvider = timeoutProvider;
            return this;
        }

        public Builder limit(int limit) {
            this.limit = limit;
            return this;
        }

        public Builder preload(boolean preload) {
            this.preload = preload;
            return this;
        }

        public Builder adFormat(AdProvider adFormat) {
            this.adFormat = adFormat;
            return this;
        }

        /**
         * The AdLoadConfig constructor uses these static readers to pull each field out of a
         * Builder.
         */
        public static AdProvider formatOf(Builder builder) {
            return builder.adFormat;
        }

        public static int levelOf(Builder builder) {
            return builder.level;
        }

        public static int limitOf(Builder builder) {
            return builder.limit;
        }

        public static boolean enabledOf(Builder builder) {
            return builder.enabled;
        }

        public static boolean preloadOf(Builder builder) {
            return builder.preload;
        }

        public static TimeoutProvider providerOf(Builder builder) {
            return builder.timeoutProvider;
        }
    }
}
