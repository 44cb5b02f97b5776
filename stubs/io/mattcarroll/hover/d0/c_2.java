// Stand-in for the Hover library (io.mattcarroll.hover; not served): puts the floating icon into
// the device's window as an overlay.
package io.mattcarroll.hover.d0;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class c_2 {
    private final WindowManager windowManager;

    public c_2(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    /** Adds the view at the edge (side 0 left, 1 right) and height (fraction) given. */
    public void a(View view, int side, float verticalPosition) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | (side == 1 ? Gravity.RIGHT : Gravity.LEFT);
        params.y = (int) (verticalPosition * view.getResources().getDisplayMetrics().heightPixels);
        windowManager.addView(view, params);
    }

    public void b(View view) {
        windowManager.removeView(view);
    }
}
