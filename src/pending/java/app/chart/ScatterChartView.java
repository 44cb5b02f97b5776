package app.chart;

import com.github.mikephil.charting.data.ScatterData;

/**
 * Provides the data of a scatter chart.
 */
public interface ScatterChartView extends ChartView {

  /**
   * Scatter-specific data, separate from the generic getData inherited from ChartView.
   */
  ScatterData getScatterData();
}
