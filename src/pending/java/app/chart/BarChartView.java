package app.chart;

import com.github.mikephil.charting.data.BarData;

/**
 * Provides the data of a bar chart.
 */
public interface BarChartView extends ChartView {

  boolean isDrawBarShadowEnabled();

  boolean isDrawValueAboveBar();

  boolean isHighlightFullBarEnabled();

  /**
   * Bar-specific data, alongside the generic getData inherited from ChartView.
   */
  BarData getBarData();
}
