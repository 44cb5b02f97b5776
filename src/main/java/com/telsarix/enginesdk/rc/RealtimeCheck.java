package com.telsarix.enginesdk.rc;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telsarix.enginesdk.EngineConfig;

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
        private boolean blocking = true;
        private String targetPackage;
        private boolean remoteFilter;
        private Boolean multiCheck;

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

        public Builder setMultiCheck(boolean multiCheck) {
            this.multiCheck = multiCheck;
            return this;
        }

        public Builder setBoost(int boost) {
            this.boost = boost;
            return this;
        }

        public Builder setScope(int scopes) {
            return setPeriod(scopes);
        }

        public Builder setFlags(int scopes) {
            return setPeriod(scopes);
        }

        /** A non-blocking check returns at once and reports through its callback. */
        public Builder setBlocking(boolean blocking) {
            this.blocking = blocking;
            return this;
        }

        public Builder setTargetPackage(String packageName) {
            this.targetPackage = packageName;
            return this;
        }

        public Builder setRemoteFilter(boolean enabled) {
            this.remoteFilter = enabled;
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
    private int checkScopes;
    private final boolean blocking;
    private final String targetPackage;
    private final boolean remoteFilter;
    private final Boolean multiCheck;
    private int serviceNumber;
    private int serviceNumberSource;
    private EngineConfig config;
    private boolean logEnabled;
    private final int boost;
    private final int interval;

    private RealtimeCheck(Builder b) {
        context = b.context;
        silent = b.silent;
        checkScopes = b.period;
        boost = b.boost;
        interval = b.interval;
        blocking = b.blocking;
        targetPackage = b.targetPackage;
        remoteFilter = b.remoteFilter;
        multiCheck = b.multiCheck;
    }

    public void addScope(int scope) {
        checkScopes |= scope;
    }

    public void removeScope(int scope) {
        checkScopes &= ~scope;
    }

    /** The boost level doubles as the check option. */
    public int getOption() {
        return boost;
    }

    public boolean isBlocking() {
        return blocking;
    }

    public String getTargetPackage() {
        return targetPackage;
    }

    public boolean isRemoteFilterEnabled() {
        return remoteFilter;
    }

    public void setServiceNumber(int serviceNumber) {
        this.serviceNumber = serviceNumber;
    }

    public int getServiceNumber() {
        return serviceNumber;
    }

    public void setServiceNumberSource(int source) {
        this.serviceNumberSource = source;
    }

    public int getServiceNumberSource() {
        return serviceNumberSource;
    }

    public void setConfig(EngineConfig config, boolean logEnabled) {
        this.config = config;
        this.logEnabled = logEnabled;
    }

    public EngineConfig getConfig() {
        return config;
    }

    /** A short description for error reports, at most maxLength characters. */
    public String getSummary(int maxLength) {
        String s = "scope=" + Integer.toHexString(checkScopes) + ",opt=" + boost + ",int=" + interval;
        return s.length() > maxLength ? s.substring(0, maxLength) : s;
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
        if (multiCheck != null) return multiCheck;
        return Integer.bitCount(checkScopes) > 1;
    }
}
