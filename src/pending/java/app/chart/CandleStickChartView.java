package app.chart;

import com.github.mikephil.charting.data.CandleData;

/**
 * Provides the data of a candle stick chart.
 */
public interface CandleStickChartView extends ChartView {

  /**
   * Candle-specific data, separate from the generic getData inherited from ChartView.
   */
  CandleData getCandleData();
}
