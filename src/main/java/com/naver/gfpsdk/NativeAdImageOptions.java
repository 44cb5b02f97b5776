/*
 * Read-only view over optional icon, title, body and background settings filled in through
 * ImageOptionsBuilder; every getter returns null for a value that was never set.
 */
package com.naver.gfpsdk;

import android.graphics.drawable.Drawable;

public class NativeAdImageOptions {

    public static final class ImageOptionsValues {
        /**
         * Integer rather than int, so a resource id that was never set stays null.
         */
        public Integer iconResId;
        public Drawable iconDrawable;
        public Integer titleResId;
        public Integer bodyResId;
        public Drawable backgroundDrawable;
    }

    public final ImageOptionsValues values;

    public NativeAdImageOptions(ImageOptionsValues values) {
        this.values = values;
    }

    public Integer getIconResId() {
        return values.iconResId;
    }

    public Drawable getIconDrawable() {
        return values.iconDrawable;
    }

    public Integer getTitleResId() {
        return values.titleResId;
    }

    public Integer getBodyResId() {
        return values.bodyResId;
    }

    public Drawable getBackgroundDrawable() {
        return values.backgroundDrawable;
    }

    public static final class ImageOptionsBuilder {

        public ImageOptionsValues values;

        public ImageOptionsBuilder() {
            this.values = new ImageOptionsValues();
        }

        public ImageOptionsBuilder setIconResId(int iconResId) {
            values.iconResId = iconResId;
            return this;
        }

        public ImageOptionsBuilder setIconDrawable(Drawable iconDrawable) {
            values.iconDrawable = iconDrawable;
            return this;
        }

        public ImageOptionsBuilder setTitleResId(int titleResId) {
            values.titleResId = titleResId;
            return this;
        }

        public ImageOptionsBuilder setBodyResId(int bodyResId) {
            values.bodyResId = bodyResId;
            return this;
        }

        public ImageOptionsBuilder setBackgroundDrawable(Drawable backgroundDrawable) {
            values.backgroundDrawable = backgroundDrawable;
            return this;
        }

        /**
         * Passes the builder's own values object rather than a copy, so setters called after
         * build() also change options already built.
         */
        public NativeAdImageOptions build() {
            return new NativeAdImageOptions(values);
        }
    }
}
