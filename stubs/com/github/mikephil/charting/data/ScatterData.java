// Stand-in for MPAndroidChart (not served here): scatter chart data; the app only names the type, no such chart is drawn here.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public class ScatterData extends ChartData<IDataSet<? extends Entry>> {
}
