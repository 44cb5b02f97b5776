// Stand-in for MPAndroidChart (not served here): bar rectangles (left, top, right, bottom per stack value), in
// chart values until a Transformer turns them into pixels.
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarBuffer {
    public float[] buffer;
    private float phaseX = 1f, phaseY = 1f, barWidth = 1f;
    private boolean inverted;

    public BarBuffer(int size) {
        buffer = new float[size];
    }

    public void setPhases(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    public void setDataSet(int index) {
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public void feed(IBarDataSet data) {
        int stack = data.getStackSize();
        int count = (int) Math.ceil(data.getEntryCount() * phaseX);
        if (buffer.length < count * stack * 4) buffer = new float[count * stack * 4];
        int i = 0;
        float half = barWidth / 2f;
        for (int n = 0; n < count; n++) {
            BarEntry e = data.getEntryForIndex(n);
            float[] vals = e.getYVals() != null ? e.getYVals() : new float[] {e.getY()};
            float base = 0f;
            for (int s = 0; s < stack; s++) {
                float v = s < vals.length ? vals[s] : 0f;
                float top = (base + v) * phaseY;
                float bottom = base * phaseY;
                buffer[i++] = e.getX() - half;
                buffer[i++] = inverted ? bottom : top;
                buffer[i++] = e.getX() + half;
                buffer[i++] = inverted ? top : bottom;
                base += v;
            }
        }
    }
}
