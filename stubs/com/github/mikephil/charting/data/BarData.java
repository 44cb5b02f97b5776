// Stand-in for MPAndroidChart (not served here): the bars of a bar chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarData extends ChartData<IBarDataSet> {
    private float barWidth = 0.85f;

    public BarData(IBarDataSet... dataSets) {
        super(dataSets);
    }

    /** In x units. */
    public void setBarWidth(float width) { barWidth = width; }
    public float getBarWidth() { return barWidth; }
}
