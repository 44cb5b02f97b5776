// Stand-in for MPAndroidChart (not served here): what bar charts read from a bar data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
    int getBarBorderColor();
    float getBarBorderWidth();
    /** Values per stacked bar (1 for plain bars). */
    int getStackSize();
}
