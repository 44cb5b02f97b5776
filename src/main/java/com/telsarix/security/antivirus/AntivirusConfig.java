/*
 * Supplies the module's branding and screens: a drawable icon and string title resource, an
 * optional notification colour, a required main Activity class, and optional detail, settings,
 * scan and receiver classes.
 */
package com.telsarix.security.antivirus;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.annotation.StringRes;
import androidx.annotation.DrawableRes;

public interface AntivirusConfig {

    @DrawableRes
    int getIcon();

    @StringRes
    int getTitleResId();

    @Nullable Integer getNotificationColor();

    @NonNull Class<?> getMainActivity();
    @Nullable Class<?> getDetailActivity();
    @Nullable Class<?> getSettingsActivity();
    @Nullable Class<?> getScanActivity();
    @Nullable Class<?> getReceiverClass();
}
