/*
 * Holds banner request options: a size mode, an optional ExtraParams placement and a force-reload
 * flag. They are set on the nested builder and copied into final fields when build runs.
 */
package com.naver.gfpsdk;

import androidx.annotation.NonNull;

public class AdRequestOptions {

    public final ExtraParams placement;
    public final LayoutType sizeMode;
    public final boolean forceReload;

    /**
     * Reads the builder's current values, so later setter calls on the builder leave an already
     * built options object unchanged.
     */
    public AdRequestOptions(AdRequestOptionsBuilder builder) {
        this.sizeMode = builder.sizeMode;
        this.placement = builder.placement;
        this.forceReload = builder.forceReload;
    }

    @NonNull
    public LayoutType getSizeMode() {
        return sizeMode;
    }

    public ExtraParams getPlacement() {
        return placement;
    }

    public boolean isForceReload() {
        return forceReload;
    }

    public static final class AdRequestOptionsBuilder {

        public LayoutType sizeMode;
        public ExtraParams placement;
        public boolean forceReload;

        /**
         * Defaults are FIXED size mode, no placement and no forced reload, which is what
         * AdLoader's withDefaultOptions passes along.
         */
        public AdRequestOptionsBuilder() {
            this.sizeMode = LayoutType.FIXED;
            this.placement = null;
            this.forceReload = false;
        }

        /**
         * Makes a new object from the current settings on each call, so one builder can yield
         * several differing options.
         */
        public AdRequestOptions build() {
            return new AdRequestOptions(this);
        }

        public AdRequestOptionsBuilder setForceReload(boolean forceReload) {
            this.forceReload = forceReload;
            return this;
        }

        public AdRequestOptionsBuilder setSizeMode(LayoutType sizeMode) {
            this.sizeMode = sizeMode;
            return this;
        }

        public AdRequestOptionsBuilder setPlacement(ExtraParams placement) {
            this.placement = placement;
            return this;
        }
    }
}
