/*
 * Carries the settings for an overlay-permission prompt: string resource ids for the pop name,
 * title, messages and button labels, an optional settings intent, a request code and optional
 * continue and cancel callbacks. The Builder requires only the pop name. Title, allow-permission
 * message and button labels default to bundled strings, the request code to 0 and the listeners to
 * null, while the message default depends on the Android version. Each setter replaces one field
 * and returns the builder, and build copies the current values into a new instance.
 */
package com.zenvitec.buzzad.benefit.pop;

import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

public class PopOverlayPermissionConfig {
    @StringRes
    private int popName;
    /**
     * Null unless the builder's settingsIntent was called, since the Builder gives it no default.
     */
    private Intent settingsIntent;
    @StringRes
    private int title;
    @StringRes
    private int messageAllowPermission;
    @StringRes
    private int message;
    @StringRes
    private int positiveButtonText;
    @StringRes
    private int negativeButtonText;
    /**
     * The request code to use when starting the settings screen; it defaults to 0 through the
     * Builder.
     */
    private int requestCode;
    @Nullable
    private OnContinueListener onContinueListener;
    @Nullable
    private OnCancelListener onCancelListener;

    /**
     * Stores every argument as given, with no defaults; the Builder is what fills in the bundled
     * strings.
     */
    public PopOverlayPermissionConfig(@StringRes int popName,
                                      Intent settingsIntent,
                                      @StringRes int title,
                                      @StringRes int messageAllowPermission,
                                      @StringRes int message,
                                      @StringRes int positiveButtonText,
                                      @StringRes int negativeButtonText,
                                      int requestCode,
                                      @Nullable OnContinueListener onContinueListener,
                                      @Nullable OnCancelListener onCancelListener) {
        this.popName = popName;
        this.settingsIntent = settingsIntent;
        this.title = title;
        this.messageAllowPermission = messageAllowPermission;
        this.message = message;
        this.positiveButtonText = positiveButtonText;
        this.negativeButtonText = negativeButtonText;
        this.requestCode = requestCode;
        this.onContinueListener = onContinueListener;
        this.onCancelListener = onCancelListener;
    }

    public @StringRes int getMessage() {
        return message;
    }

    public @StringRes int getMessageAllowPermission() {
        return messageAllowPermission;
    }

    public @StringRes int getNegativeButtonText() {
        return negativeButtonText;
    }

    public @Nullable OnCancelListener getOnCancelListener() {
        return onCancelListener;
    }

    public @Nullable OnContinueListener getOnContinueListener() {
        return onContinueListener;
    }

    public @StringRes int getPopName() {
        return popName;
    }

    public @StringRes int getPositiveButtonText() {
        return positiveButtonText;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public Intent getSettingsIntent() {
        return settingsIntent;
    }

    public @StringRes int getTitle() {
        return title;
    }

    /**
     * Callback slots only; this class stores the listeners and leaves calling them to the code
     * that shows the prompt.
     */
    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnContinueListener {
        void onContinue();
    }

    /**
     * Field initializers supply the defaults for everything except popName, message and
     * settingsIntent.
     */
    public static class Builder {
        @StringRes
        private int popName;
        private Intent settingsIntent;
        @StringRes
        private int title = R.string.bz_pop_overlay_permission_dialog_title;
        @StringRes
        private int messageAllowPermission = R.string.bz_pop_overlay_permission_dialog_message_allow_permission;
        @StringRes
        private int message;
        @StringRes
        private int positiveButtonText = R.string.bz_pop_overlay_permission_dialog_positive_button;
        @StringRes
        private int negativeButtonText = R.string.bz_pop_overlay_permission_dialog_negative_button;
        private int requestCode = 0;
        @Nullable
        private OnContinueListener onContinueListener = null;
        @Nullable
        private OnCancelListener onCancelListener = null;


        public Builder(@StringRes int popName) {
            this.popName = popName;

            // API 30 (R) and above get their own default message; message() overrides either
            // choice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                this.message = R.string.bz_pop_overlay_permission_dialog_message_above11version;
            } else {
                this.message = R.string.bz_pop_overlay_permission_dialog_message;
            }
        }

        /**
         * Each call builds a new config from the current values, so one builder can produce
         * several configs.
         */
        public PopOverlayPermissionConfig build() {
            return new PopOverlayPermissionConfig(popName,
                    settingsIntent,
                    title,
                    messageAllowPermission,
                    message,
                    positiveButtonText,
                    negativeButtonText,
                    requestCode,
                    onContinueListener,
                    onCancelListener);
        }

        public Builder message(@StringRes int message) {
            this.message = message;
            return this;
        }

        public Builder messageAllowPermission(@StringRes int messageAllowPermission) {
            this.messageAllowPermission = messageAllowPermission;
            return this;
        }

        public Builder negativeButtonText(@StringRes int negativeButtonText) {
            this.negativeButtonText = negativeButtonText;
            return this;
        }

        public Builder positiveButtonText(@StringRes int positiveButtonText) {
            this.positiveButtonText = positiveButtonText;
            return this;
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * Only a cancel listener passed here ends up in the config; otherwise the config's
         * listener stays null.
         */
        public Builder setOnCancelListener(@NonNull OnCancelListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnContinueListener(@NonNull OnContinueListener onContinueListener) {
            this.onContinueListener = onContinueListener;
            return this;
        }

        public Builder settingsIntent(@NonNull Intent settingsIntent) {
            this.settingsIntent = settingsIntent;
            return this;
        }

        public Builder title(@StringRes int title) {
            this.title = title;
            return this;
        }
    }
}
