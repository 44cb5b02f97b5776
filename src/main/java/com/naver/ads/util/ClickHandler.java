package com.naver.ads.util;

import androidx.annotation.NonNull;

import android.content.Context;

public interface ClickHandler {
    /**
     * Checks the given permissions against the context. Several may be passed at once.
     */
    boolean hasPermissions(@NonNull Context context, @NonNull String... permissions);
}
