package app.chart;

import com.github.mikephil.charting.components.k_2;
import com.github.mikephil.charting.data.c_2;
import com.github.mikephil.charting.utils.i_2;

/**
 * Provides the data and axis state of a chart.
 */
public interface ChartView extends TypeChartViewBase {

  /**
   * Transformer and inversion are looked up per axis, so each axis can differ.
   */
  i_2 getTransformer(k_2.a_2 axis);

  boolean isInverted(k_2.a_2 axis);

  c_2 getData();

  float getHighestVisibleX();

  float getLowestVisibleX();
}
