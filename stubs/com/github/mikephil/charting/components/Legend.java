// Stand-in for MPAndroidChart (not served here): the legend; drawn as coloured squares with labels.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class Legend extends ComponentBase {
    public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }
    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    private LegendHorizontalAlignment mHorizontalAlignment = LegendHorizontalAlignment.LEFT;
    private final List<LegendEntry> mCustom = new ArrayList<>();
    private float mXEntrySpace = 6f;
    private float mFormToTextSpace = 5f;

    public void setHorizontalAlignment(LegendHorizontalAlignment value) { mHorizontalAlignment = value; }
    public LegendHorizontalAlignment getHorizontalAlignment() { return mHorizontalAlignment; }
    public void setCustom(List<LegendEntry> entries) {
        mCustom.clear();
        mCustom.addAll(entries);
    }
    public List<LegendEntry> getEntries() { return mCustom; }
    public void setXEntrySpace(float space) { mXEntrySpace = space; }
    public float getXEntrySpace() { return mXEntrySpace; }
    public void setFormToTextSpace(float space) { mFormToTextSpace = space; }
    public float getFormToTextSpace() { return mFormToTextSpace; }
}
