package com.telsarix.enginesdk.rc;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * A root/tamper check request: the scopes to check, how often, and how.
 */
public class RealtimeCheck {
    public static class Builder {
        private final Context context;
        private boolean silent;
        private int period = 0;
        private int boost = 0;
        private int interval = 0;

        public Builder(@NonNull Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setSilent(boolean silent) {
            this.silent = silent;
            return this;
        }

        /** The scopes to check, as a bit mask. */
        public Builder setPeriod(int scopes) {
            this.period = scopes;
            return this;
        }

        public Builder setBoost(int boost) {
            this.boost = boost;
            return this;
        }

        /** Seconds between checks; 0 checks once. */
        public Builder setInterval(int seconds) {
            this.interval = seconds;
            return this;
        }

        public RealtimeCheck build() {
            return new RealtimeCheck(this);
        }
    }

    private final Context context;
    private final boolean silent;
    private final int checkScopes;
    private final int boost;
    private final int interval;

    private RealtimeCheck(Builder b) {
        context = b.context;
        silent = b.silent;
        checkScopes = b.period;
        boost = b.boost;
        interval = b.interval;
    }

    public Context getContext() {
        return context;
    }

    public boolean isSilent() {
        return silent;
    }

    public int getCheckScopes() {
        return checkScopes;
    }

    public int getScope() {
        return checkScopes;
    }

    public int getBoost() {
        return boost;
    }

    public int getInterval() {
        return interval;
    }

    /** More than one scope bit set: results come through RootCheckMultiCallback. */
    public boolean isMultiCheck() {
        return Integer.bitCount(checkScopes) > 1;
    }
}
