// Stand-in for MPAndroidChart (not served here): drawing helpers.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class Utils {
    private Utils() {
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** Draws an axis label centred at x, with its top at y; rotation is ignored. */
    public static void drawXAxisValue(Canvas c, String text, float x, float y, Paint paint,
            MPPointF anchor, float angleDegrees) {
        if (c == null || text == null) return;
        Paint.Align old = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.CENTER);
        c.drawText(text, x, y - paint.ascent(), paint);
        paint.setTextAlign(old);
    }
}
