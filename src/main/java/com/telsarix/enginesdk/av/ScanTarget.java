package com.telsarix.enginesdk.av;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A device scan request: installed applications and, with a detail path, the files below it.
 */
public class ScanTarget extends ContextRequest {
    public static class Builder extends ContextRequest.Builder {
        String detailPath;
        int mode;
        boolean appScan;
        boolean cloud;

        public Builder(@NonNull Context ctx) {
            super(ctx);
        }

        public Builder setDetailPath(@Nullable String path) {
            this.detailPath = path;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setAppScan(boolean appScan) {
            this.appScan = appScan;
            return this;
        }

        public Builder setCloud(boolean cloud) {
            this.cloud = cloud;
            return this;
        }

        @Override
        public Builder setPriority(int priority) {
            super.setPriority(priority);
            return this;
        }

        @Override
        public Builder setLevel(int level) {
            super.setLevel(level);
            return this;
        }

        @Override
        public Builder setDeepScan(boolean deepscan) {
            super.setDeepScan(deepscan);
            return this;
        }

        @Override
        public Builder setNotify(boolean notify) {
            super.setNotify(notify);
            return this;
        }

        @Override
        public Builder setHandler(@Nullable Handler handler) {
            super.setHandler(handler);
            return this;
        }

        @Override
        public ScanTarget build() {
            return new ScanTarget(this);
        }
    }

    private final String detailPath;
    private final int mode;
    private final boolean appScan;
    private final boolean cloud;

    private ScanTarget(Builder builder) {
        super(builder);
        detailPath = builder.detailPath;
        mode = builder.mode;
        appScan = builder.appScan;
        cloud = builder.cloud;
        targetType = 0;
    }

    @Nullable
    public String getDetailPath() {
        return detailPath;
    }

    public int getMode() {
        return mode;
    }

    public boolean isAppScan() {
        return appScan;
    }

    public boolean isCloud() {
        return cloud;
    }

    @Override
    public String scope() {
        return "apps=" + appScan + ", path=" + detailPath + ", " + super.scope();
    }
}
