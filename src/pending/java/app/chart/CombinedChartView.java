package app.chart;

import com.github.mikephil.charting.data.CombinedData;

/**
 * Provides the data of a combined chart.
 */
public interface CombinedChartView extends LineChartView, BarChartView, BubbleChartView, CandleStickChartView, ScatterChartView {

  /**
   * Extends all five chart views, so implementations must provide every typed data getter.
   */
  CombinedData getCombinedData();
}
