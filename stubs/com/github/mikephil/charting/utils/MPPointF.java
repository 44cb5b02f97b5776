// Stand-in for MPAndroidChart (not served here): a point.
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointF getInstance(float x, float y) {
        return new MPPointF(x, y);
    }

    /** Points are not pooled here: nothing to do. */
    public static void recycleInstance(MPPointF instance) {
    }
}
