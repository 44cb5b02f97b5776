package com.naver.gfpsdk;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * Drawable and URI may be null.
 */
public interface ImageResource {

    int getWidth();

    int getHeight();

    @Nullable
    Drawable getDrawable();

    /**
     * Returns scale factor of image to be used.
     */
    double getScale();

    @Nullable
    Uri getUri();

    /**
     * The required size is reported separately from the actual getWidth and getHeight.
     */
    int getRequiredWidth();

    int getRequiredHeight();
}
