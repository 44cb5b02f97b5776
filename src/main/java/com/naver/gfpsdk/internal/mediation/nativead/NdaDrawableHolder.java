/*
 * Accepts a non-null Drawable to hold, and can be told to clear it.
 */
package com.naver.gfpsdk.internal.mediation.nativead;

import android.graphics.drawable.Drawable;

import org.jetbrains.annotations.NotNull;

public interface NdaDrawableHolder {

    void setDrawable(@NotNull Drawable drawable);
    void clear();
}
