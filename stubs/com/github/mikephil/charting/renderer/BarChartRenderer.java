// Stand-in for MPAndroidChart (not served here): draws each bar data set as plain rectangles.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRenderer {
    protected BarDataProvider mChart;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mBarBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected BarBuffer[] mBarBuffers = new BarBuffer[0];

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator,
            ViewPortHandler viewPortHandler) {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mRenderPaint.setStyle(Paint.Style.FILL);
        mBarBorderPaint.setStyle(Paint.Style.STROKE);
    }

    /** Draws every data set of the chart's bar data. */
    public void drawData(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null) return;
        int n = data.getDataSetCount();
        if (mBarBuffers.length != n) {
            mBarBuffers = new BarBuffer[n];
        }
        for (int i = 0; i < n; i++) {
            IBarDataSet set = data.getDataSets().get(i);
            if (mBarBuffers[i] == null || mBarBuffers[i].buffer.length
                    < set.getEntryCount() * set.getStackSize() * 4) {
                mBarBuffers[i] = new BarBuffer(set.getEntryCount() * set.getStackSize() * 4);
            }
            drawDataSet(c, set, i);
        }
    }

    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        BarBuffer buffer = mBarBuffers[index];
        buffer.setPhases(mAnimator.getPhaseX(), mAnimator.getPhaseY());
        buffer.setDataSet(index);
        buffer.setInverted(mChart.isInverted(dataSet.getAxisDependency()));
        buffer.setBarWidth(mChart.getBarData().getBarWidth());
        buffer.feed(dataSet);
        trans.pointValuesToPixel(buffer.buffer);
        int rects = dataSet.getEntryCount() * dataSet.getStackSize();
        for (int j = 0; j < rects; j++) {
            mRenderPaint.setColor(dataSet.getColor(j));
            c.drawRect(buffer.buffer[j * 4], buffer.buffer[j * 4 + 1], buffer.buffer[j * 4 + 2],
                    buffer.buffer[j * 4 + 3], mRenderPaint);
        }
    }
}
