package app.image;

import androidx.annotation.NonNull;

import android.graphics.Bitmap;

/** The image transform interface. */
public interface BitmapTransform {
    /**
     * Generate a new bitmap based on the input bitmap.
     *
     * @param bitmap The input bitmap.
     * @return The output bitmap.
     */
    @NonNull
    Bitmap transform(@NonNull Bitmap bitmap);

    /** Get the key of the transform. */
    @NonNull
    String getKey();
}
