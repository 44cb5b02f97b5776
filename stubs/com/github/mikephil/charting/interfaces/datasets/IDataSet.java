// Stand-in for MPAndroidChart (not served here): what charts read from a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

public interface IDataSet<T extends Entry> {
    int getEntryCount();
    T getEntryForIndex(int index);
    float getYMin();
    float getYMax();
    float getXMin();
    float getXMax();
    int getColor(int index);
    String getLabel();
    YAxis.AxisDependency getAxisDependency();
    boolean isDrawValuesEnabled();
    ValueFormatter getValueFormatter();
    int getValueTextColor();
    float getValueTextSize();
    void setValueTextColor(int color);
    void setValueTextSize(float size);
    void setDrawValues(boolean enabled);
    void setHighlightEnabled(boolean enabled);
}
