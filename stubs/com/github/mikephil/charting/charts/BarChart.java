// Stand-in for MPAndroidChart (not served here): draws bars through its BarChartRenderer (replaceable with
// setRenderer).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.renderer.BarChartRenderer;

public class BarChart extends BarLineChartBase<BarData> implements BarDataProvider {
    private BarChartRenderer mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);

    public BarChart(Context context) { super(context); }
    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public BarChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override public BarData getBarData() { return mData; }
    public void setRenderer(BarChartRenderer renderer) { mRenderer = renderer; }
    public BarChartRenderer getRenderer() { return mRenderer; }

    @Override
    protected float xPadding() {
        return mData == null ? 0f : mData.getBarWidth() / 2f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        mRenderer.drawData(canvas);
    }

    /** Pixel bounds of the whole (stacked) bar of an entry; empty if there is none. */
    public void getBarBounds(BarEntry e, RectF outputRect) {
        if (e == null || mData == null) {
            outputRect.set(Float.MIN_VALUE, Float.MIN_VALUE, Float.MIN_VALUE, Float.MIN_VALUE);
            return;
        }
        float half = mData.getBarWidth() / 2f;
        float[] pts = {e.getX() - half, Math.max(e.getY(), 0f), e.getX() + half, Math.min(e.getY(), 0f)};
        getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT).pointValuesToPixel(pts);
        outputRect.set(pts[0], pts[1], pts[2], pts[3]);
    }
}
