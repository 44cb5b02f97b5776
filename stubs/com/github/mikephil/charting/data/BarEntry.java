// Stand-in for MPAndroidChart (not served here): a stacked bar value; its y is the sum of the stack.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    private final float[] yVals;

    public BarEntry(float x, float[] yVals) {
        super(x, sum(yVals));
        this.yVals = yVals;
    }

    public BarEntry(float x, float y) {
        super(x, y);
        this.yVals = null;
    }

    private static float sum(float[] vals) {
        float s = 0f;
        if (vals != null) for (float v : vals) s += v;
        return s;
    }

    /** The stack values, or null for a plain bar. */
    public float[] getYVals() { return yVals; }
    public boolean isStacked() { return yVals != null; }
}
