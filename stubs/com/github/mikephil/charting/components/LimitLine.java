// Stand-in for MPAndroidChart (not served here): a horizontal line at a value.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class LimitLine extends ComponentBase {
    private final float mLimit;
    private int mLineColor = Color.rgb(237, 91, 91);
    private float[] mDash;

    public LimitLine(float limit) {
        mLimit = limit;
    }

    public float getLimit() { return mLimit; }
    public void setLineColor(int color) { mLineColor = color; }
    public int getLineColor() { return mLineColor; }
    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        mDash = new float[] {lineLength, spaceLength, phase};
    }
    public boolean isDashedLineEnabled() { return mDash != null; }
}
