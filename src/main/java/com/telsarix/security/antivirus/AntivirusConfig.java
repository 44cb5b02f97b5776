package com.telsarix.security.antivirus;

import annotations.NonNull;
import annotations.Nullable;

import androidx.annotation.h0_2;
import androidx.annotation.v_2;

/**
 * Only getMainActivity is non-null; every other class accessor and the notification color may be
 * null.
 */
public interface AntivirusConfig {

    @v_2
    int getIcon();

    @h0_2
    int getTitleResId();

    @Nullable Integer getNotificationColor();

    @NonNull Class<?> getMainActivity();
    @Nullable Class<?> getDetailActivity();
    @Nullable Class<?> getSettingsActivity();
    @Nullable Class<?> getScanActivity();
    @Nullable Class<?> getReceiverClass();
}
