// Stand-in for MPAndroidChart (not served here): candle chart data; the app only names the type, no such chart is drawn here.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public class CandleData extends ChartData<IDataSet<? extends Entry>> {
}
