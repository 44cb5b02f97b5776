/*
 * Immutable holder for a video timeout in milliseconds, with data-class-style accessors, a copy
 * method, and equality and hashing based on the timeout alone.
 */
package com.naver.gfpsdk;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GfpVideoProperties {
    /**
     * Timeout in milliseconds.
     */
    public final long timeoutMillis;

    public GfpVideoProperties(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public long component1() {
        return timeoutMillis;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    @NotNull
    public GfpVideoProperties copy(long timeoutMillis) {
        return new GfpVideoProperties(timeoutMillis);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }

        // instanceof is false for null, so equals(null) returns false.
        if (!(o instanceof GfpVideoProperties)) {
            return false;
        }

        GfpVideoProperties that = (GfpVideoProperties) o;
        return timeoutMillis == that.timeoutMillis;
    }

    @NotNull
    @Override
    public String toString() {
        return "GfpVideoProperties(" +
                "timeoutMillis=" + timeoutMillis +
                ")";
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal timeouts give equal hash codes.
        return Long.hashCode(timeoutMillis);
    }
}
