package com.telsarix.enginesdk.av;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Common options of an engine request: the caller's context and how the engine should work.
 */
public abstract class ContextRequest {
    public abstract static class Builder {
        private final Context context;
        boolean silent;
        int priority = 1;
        Handler handler;
        boolean deepScan;
        String profile;
        boolean autoRemove;
        boolean notify;
        int level;

        public Builder(@NonNull Context ctx) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }

        public Context getContext() {
            return context;
        }

        public Builder setSilent(boolean silent) {
            this.silent = silent;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setHandler(@Nullable Handler handler) {
            this.handler = handler;
            return this;
        }

        public Builder setDeepScan(boolean deepscan) {
            this.deepScan = deepscan;
            return this;
        }

        public Builder setProfile(String profile) {
            this.profile = profile;
            return this;
        }

        public Builder setAutoRemove(boolean automaticRemove) {
            this.autoRemove = automaticRemove;
            return this;
        }

        public Builder setNotify(boolean notify) {
            this.notify = notify;
            return this;
        }

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public abstract ContextRequest build();
    }

    protected Context context;
    protected int targetType;
    boolean silent;
    int priority;
    Handler handler;
    boolean deepScan;
    String profile;
    boolean autoRemove;
    boolean notify;
    int level;

    protected ContextRequest(@NonNull Builder builder) {
        context = builder.context;
        silent = builder.silent;
        priority = builder.priority;
        handler = builder.handler;
        deepScan = builder.deepScan;
        profile = builder.profile;
        autoRemove = builder.autoRemove;
        notify = builder.notify;
        level = builder.level;
    }

    protected ContextRequest() {
    }

    public Context getContext() {
        return context;
    }

    /** 0 when the request needs no cloud lookup, otherwise the network level. */
    public int getContextFlag() {
        return level;
    }

    public int getTargetType() {
        return targetType;
    }

    public int getPriority() {
        return priority;
    }

    @Nullable
    public Handler getHandler() {
        return handler;
    }

    public boolean isDeepScan() {
        return deepScan;
    }

    public boolean isNotify() {
        return notify;
    }

    /** Short description of what the request covers, for logs. */
    public String scope() {
        return "type=" + targetType + ", priority=" + priority + ", level=" + level + ", deep=" + deepScan;
    }

    @Override
    public String toString() {
        return "silent: " + silent + ", " + scope();
    }
}
