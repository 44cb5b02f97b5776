package com.naver.gfpsdk;

import android.content.Context;

import androidx.annotation.ColorInt;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Returns a packed color int for the given context, or null when no background color applies.
 */
public interface BackgroundColorProvider {
    @Nullable
    @ColorInt
    Integer getBackgroundColor(@NonNull Context context);
}
