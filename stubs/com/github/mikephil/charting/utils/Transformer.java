// Stand-in for MPAndroidChart (not served here): maps chart values to pixels inside the view port, for a fixed
// value range.
package com.github.mikephil.charting.utils;

public class Transformer {
    private final ViewPortHandler viewPort;
    private float xMin, xMax = 1f, yMin, yMax = 1f;

    public Transformer(ViewPortHandler viewPort) {
        this.viewPort = viewPort;
    }

    public void setRange(float xMin, float xMax, float yMin, float yMax) {
        this.xMin = xMin;
        this.xMax = xMax > xMin ? xMax : xMin + 1f;
        this.yMin = yMin;
        this.yMax = yMax > yMin ? yMax : yMin + 1f;
    }

    /** Turns (x, y) value pairs into pixel pairs, in place. */
    public void pointValuesToPixel(float[] pts) {
        android.graphics.RectF r = viewPort.getContentRect();
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = r.left + (pts[i] - xMin) / (xMax - xMin) * r.width();
            pts[i + 1] = r.bottom - (pts[i + 1] - yMin) / (yMax - yMin) * r.height();
        }
    }
}
