// Stand-in for ML Kit text recognition (not served here): there is no recognition model, so the text an
// image shows is handed over by the device through [reader] (none by default). It is an optional module
// for Play services' ModuleInstall calls.
package com.google.mlkit.vision.text;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.OptionalModuleApi;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;

public class TextRecognizer implements OptionalModuleApi, Closeable {
    /** The device's reading of an image: the text it shows. */
    public static volatile java.util.function.Function<android.graphics.Bitmap, String> reader = bitmap -> "";

    private volatile boolean closed;

    TextRecognizer() {
    }

    /** Completes with the text [reader] reads from the image; fails once the recognizer is closed. */
    public Task<Text> process(InputImage image) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("recognizer is closed"));
        }
        return Tasks.forResult(new Text(reader.apply(image.getBitmap())));
    }

    @Override
    public void close() {
        closed = true;
    }

    @Override
    public Feature[] getOptionalFeatures() {
        return new Feature[0];
    }
}
