// Stand-in for MPAndroidChart (not served here): chart with x axis and left/right y axes; values map
// linearly into the content area. Touch gestures are not handled (no zoom, no drag).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Transformer mLeftTransformer = new Transformer(mViewPortHandler);
    protected final Transformer mRightTransformer = new Transformer(mViewPortHandler);
    protected XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftTransformer);
    private boolean doubleTapToZoom = true;
    private boolean pinchZoom;
    private boolean drawBorders;
    private int maxVisibleValueCount = 100;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float viewStartX = -Float.MAX_VALUE;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) { super(context); }
    public BarLineChartBase(Context context, AttributeSet attrs) { super(context, attrs); }
    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public YAxis getAxis(YAxis.AxisDependency axis) { return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight; }
    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mLeftTransformer : mRightTransformer;
    }
    public boolean isInverted(YAxis.AxisDependency axis) { return false; }
    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoom = enabled; }
    public boolean isDoubleTapToZoomEnabled() { return doubleTapToZoom; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void setDrawBorders(boolean enabled) { drawBorders = enabled; }
    public void setMaxVisibleValueCount(int count) { maxVisibleValueCount = count; }
    public void setXAxisRenderer(XAxisRenderer renderer) { mXAxisRenderer = renderer; }
    /** At most this many x units show at once. */
    public void setVisibleXRangeMaximum(float maxXRange) { visibleXRangeMaximum = maxXRange; invalidate(); }
    /** Scrolls so the visible range starts at xValue (as far as the data reaches). */
    public void moveViewToX(float xValue) { viewStartX = xValue; invalidate(); }

    /** Pixel position of an entry's value (after the chart has been drawn once). */
    public MPPointF getPosition(Entry e, YAxis.AxisDependency axis) {
        if (e == null) return null;
        float[] pt = {e.getX(), e.getY()};
        getTransformer(axis).pointValuesToPixel(pt);
        return MPPointF.getInstance(pt[0], pt[1]);
    }

    protected float xPadding() { return 0f; }

    /** Fits the transformers to the data and the visible range. */
    protected void prepareRange() {
        float dataXMin = mData.getXMin() - xPadding() - mXAxis.getSpaceMin();
        float dataXMax = mData.getXMax() + xPadding() + mXAxis.getSpaceMax();
        float xMin = dataXMin;
        float xMax = dataXMax;
        if (dataXMax - dataXMin > visibleXRangeMaximum) {
            float start = Math.max(dataXMin, Math.min(viewStartX, dataXMax - visibleXRangeMaximum));
            xMin = start;
            xMax = start + visibleXRangeMaximum;
        }
        float yMin = Math.min(0f, mData.getYMin());
        float yMax = mData.getYMax() * 1.1f;
        mLeftTransformer.setRange(xMin, xMax, yMin, yMax);
        mRightTransformer.setRange(xMin, xMax, yMin, yMax);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        prepareRange();
        drawLimitLines(canvas, mAxisLeft);
        drawLimitLines(canvas, mAxisRight);
        drawData(canvas);
        float[] lo = {mViewPortHandler.getContentRect().left, 0f};
        float[] hi = {mViewPortHandler.getContentRect().right, 0f};
        mXAxisRenderer.renderAxisLabels(canvas, Math.max(mData.getXMin(), xAt(lo[0])),
                Math.min(mData.getXMax(), xAt(hi[0])));
    }

    private float xAt(float pixel) {
        float[] a = {0f, 0f};
        float[] b = {1f, 0f};
        mLeftTransformer.pointValuesToPixel(a);
        mLeftTransformer.pointValuesToPixel(b);
        return (pixel - a[0]) / (b[0] - a[0]);
    }

    private void drawLimitLines(Canvas canvas, YAxis axis) {
        for (LimitLine l : axis.getLimitLines()) {
            float[] pt = {0f, l.getLimit()};
            getTransformer(axis.getAxisDependency()).pointValuesToPixel(pt);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(l.getLineColor());
            mPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
            mPaint.setPathEffect(l.isDashedLineEnabled() ? new DashPathEffect(new float[] {
                    Utils.convertDpToPixel(10f), Utils.convertDpToPixel(10f)}, 0f) : null);
            canvas.drawLine(mViewPortHandler.getContentRect().left, pt[1],
                    mViewPortHandler.getContentRect().right, pt[1], mPaint);
            mPaint.setPathEffect(null);
        }
    }

    /** Draws the data sets. */
    protected abstract void drawData(Canvas canvas);
}
