/*
 * Holds the content of the Pop foreground notification: small icon, title, text, optional color
 * and notification id, created only through the nested Builder. The Builder starts from
 * context-derived defaults: the application's icon, the bundled title and text strings,
 * DEFAULT_NOTIFICATION_ID and no color. Each setter overrides one field and returns the builder
 * for chaining, and build copies the current values into a new instance.
 */
package com.zenvitec.buzzad.benefit.pop;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import androidx.core.content.ContextCompat;

public class PopNotificationConfig {
    /**
     * Also used as the id of the placeholder foreground notification in PopControlService.
     */
    public static final int DEFAULT_NOTIFICATION_ID = 5000;

    @DrawableRes
    private final int smallIconResId;
    private final String title;
    private final String text;
    /**
     * Boxed so that null means no color was chosen; getColor then returns null.
     */
    private final Integer color;
    private final int notificationId;

    public @Nullable @ColorInt Integer getColor() {
        return color;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public int getSmallIconResId() {
        return smallIconResId;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    private PopNotificationConfig(@DrawableRes int smallIconResId, String title, String text, Integer color, int notificationId) {
        this.smallIconResId = smallIconResId;
        this.title = title;
        this.text = text;
        this.color = color;
        this.notificationId = notificationId;
    }

    public static class Builder {
        @DrawableRes
        private int smallIconResId;
        private String title;
        private String text;
        private Integer color;
        private int notificationId;
        private final Context context;

        public Builder(Context context) {
            this.notificationId = DEFAULT_NOTIFICATION_ID;
            this.color = null;
            // Keeps the application context for the later resource lookups in colorResId,
            // textResId and titleResId, so the passed context is not held on to.
            this.context = context.getApplicationContext();
            // The default small icon is the application's icon from its ApplicationInfo.
            this.smallIconResId = context.getApplicationInfo().icon;
            this.title = context.getString(R.string.bz_pop_notification_config_title);
            this.text = context.getString(R.string.bz_pop_notification_config_text);
        }

        public PopNotificationConfig build() {
            return new PopNotificationConfig(
                smallIconResId,
                title,
                text,
                color,
                notificationId
            );
        }

        /**
         * color and colorResId write the same field, so whichever is called last wins.
         */
        public Builder color(@ColorInt int color) {
            this.color = color;
            return this;
        }

        public Builder colorResId(@ColorRes int colorResId) {
            // The color is resolved right away, so a later theme or configuration change does not
            // affect a built config.
            this.color = ContextCompat.getColor(context, colorResId);
            return this;
        }

        public Builder notificationId(int notificationId) {
            this.notificationId = notificationId;
            return this;
        }

        public Builder smallIconResId(@DrawableRes int smallIconResId) {
            this.smallIconResId = smallIconResId;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder textResId(@StringRes int textResId) {
            this.text = context.getString(textResId);
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleResId(@StringRes int titleResId) {
            this.title = context.getString(titleResId);
            return this;
        }
    }
}
