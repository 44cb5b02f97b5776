package app.chart;

import com.github.mikephil.charting.data.BubbleData;

/**
 * Provides the data of a bubble chart.
 */
public interface BubbleChartView extends ChartView {

  /**
   * Bubble-specific data, separate from the generic getData inherited from ChartView.
   */
  BubbleData getBubbleData();
}
