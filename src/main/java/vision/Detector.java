/*
 * Declares an asynchronous detector that takes an Image, an Image with a Matrix, a Bitmap or raw
 * ByteBuffer data, each with a rotation, and returns a Task that completes with a
 * DetectionResultT. Being Closeable and a LifecycleObserver, it can be closed and bound to a
 * lifecycle; getDetectorType reports its mode.
 */
package vision;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.Image;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleObserver;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.tasks.Task;

import java.io.Closeable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;

public interface Detector<DetectionResultT> extends Closeable, LifecycleObserver {
    @NonNull
    @KeepForSdk
    Task<DetectionResultT> detectInImage(@NonNull Image image, int rotationDegrees);

    @NonNull
    @KeepForSdk
    Task<DetectionResultT> detectInImageWithMatrix(@NonNull Image image, int rotationDegrees, @NonNull Matrix matrix);

    @NonNull
    @KeepForSdk
    Task<DetectionResultT> detectInBitmap(@NonNull Bitmap bitmap, int rotationDegrees);

    /**
     * Width, height and format travel separately because a ByteBuffer carries no image dimensions
     * or layout.
     */
    @NonNull
    @KeepForSdk
    Task<DetectionResultT> detectInByteBuffer(@NonNull ByteBuffer byteBuffer, int width, int height, int rotationDegrees, int format);

    @KeepForSdk
    @DetectorMode
    int getDetectorType();

    @KeepForSdk
    int FORMAT_1 = 1;
    @KeepForSdk
    int FORMAT_2 = 2;
    @KeepForSdk
    int FORMAT_3 = 3;
    @KeepForSdk
    int FORMAT_4 = 4;
    @KeepForSdk
    int FORMAT_5 = 5;
    @KeepForSdk
    int FORMAT_6 = 6;
    @KeepForSdk
    int FORMAT_7 = 7;
    @KeepForSdk
    int FORMAT_8 = 8;
    @KeepForSdk
    int FORMAT_9 = 9;
    @KeepForSdk
    int FORMAT_10 = 10;
    @KeepForSdk
    int FORMAT_11 = 11;

    /**
     * CLASS retention keeps this marker in class files but not at runtime, so reflection cannot
     * read it.
     */
    @KeepForSdk
    @Retention(RetentionPolicy.CLASS)
    @interface DetectorMode {
    }
}
