/*
 * Static pass-throughs to Canvas.saveLayerAlpha that return the save count the canvas reports. The
 * class cannot be instantiated. It also holds a one-method callback interface for drawing onto a
 * Canvas.
 */
package belbelia;

import android.graphics.Canvas;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class BelbeLia {
    private BelbeLia() {
    }

    public static int saveLayerAlpha(@NonNull Canvas canvas, float left, float top, float right, float bottom, int alpha) {
        return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
    }

    public static int saveLayerAlpha(@NonNull Canvas canvas, @Nullable RectF bounds, int alpha) {
        return canvas.saveLayerAlpha(bounds, alpha);
    }

    public interface CanvasAction {
        void draw(@NonNull Canvas canvas);
    }
}
