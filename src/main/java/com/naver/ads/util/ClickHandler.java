package com.naver.ads.util;

import androidx.annotation.NonNull;

import android.content.Context;

public interface ClickHandler {
    /**
     * Opens the first of the given click-through URLs that can be started; false if none could.
     */
    boolean openClickThrough(@NonNull Context context, @NonNull String... clickThroughs);
}
