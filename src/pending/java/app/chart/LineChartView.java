package app.chart;

import com.github.mikephil.charting.components.k_2;
import com.github.mikephil.charting.data.LineData;

/**
 * Provides the data of a line chart.
 */
public interface LineChartView extends ChartView {

  /**
   * Keyed by the same axis type as getTransformer and isInverted in ChartView.
   */
  k_2 getAxis(k_2.a_2 axis);

  LineData getLineData();
}
