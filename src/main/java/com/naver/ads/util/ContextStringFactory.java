/*
 * Builds a non-null string from an Android Context on each create call.
 */
package com.naver.ads.util;

import androidx.annotation.NonNull;

import android.content.Context;

public interface ContextStringFactory {
    @NonNull
    String create(@NonNull Context context);
}
