// Stand-in for MPAndroidChart (not served here): bubble chart data; the app only names the type, no such chart is drawn here.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public class BubbleData extends ChartData<IDataSet<? extends Entry>> {
}
