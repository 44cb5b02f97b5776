// Stand-in for MPAndroidChart (not served here): base chart View holding its data, description, legend and
// x axis; subclasses draw the data plainly on the Canvas.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<?>> extends ViewGroup {
    protected T mData;
    protected Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected final XAxis mXAxis = new XAxis();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final ChartAnimator mAnimator = new ChartAnimator();
    protected MarkerView mMarker;
    protected OnChartValueSelectedListener mSelectionListener;
    protected float mExtraLeft, mExtraTop, mExtraRight, mExtraBottom;
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() { return mData; }
    public void setDescription(Description description) { mDescription = description; }
    public Description getDescription() { return mDescription; }
    public Legend getLegend() { return mLegend; }
    public XAxis getXAxis() { return mXAxis; }
    public ViewPortHandler getViewPortHandler() { return mViewPortHandler; }
    public ChartAnimator getAnimator() { return mAnimator; }
    public void setMarker(MarkerView marker) { mMarker = marker; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { mSelectionListener = l; }
    /** Offsets in dp. */
    public void setExtraLeftOffset(float offset) { mExtraLeft = offset; }
    public void setExtraTopOffset(float offset) { mExtraTop = offset; }
    public void setExtraRightOffset(float offset) { mExtraRight = offset; }
    public void setExtraBottomOffset(float offset) { mExtraBottom = offset; }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float pad = Utils.convertDpToPixel(8f);
        float labels = Utils.convertDpToPixel(mXAxis.getTextSize() + 8f);
        float legend = mLegend.isEnabled() && !mLegend.getEntries().isEmpty()
                ? Utils.convertDpToPixel(mLegend.getTextSize() + 8f) : 0f;
        mViewPortHandler.setContent(pad + Utils.convertDpToPixel(mExtraLeft),
                pad + Utils.convertDpToPixel(mExtraTop) + legend,
                getWidth() - pad - Utils.convertDpToPixel(mExtraRight),
                getHeight() - pad - labels - Utils.convertDpToPixel(mExtraBottom));
        if (mData == null || mData.getEntryCount() == 0) {
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextSize(Utils.convertDpToPixel(12f));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        drawChart(canvas);
        drawLegend(canvas);
    }

    /** Draws the data inside the view port's content rectangle. */
    protected abstract void drawChart(Canvas canvas);

    private void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled() || mLegend.getEntries().isEmpty()) return;
        mTextPaint.setTextSize(Utils.convertDpToPixel(mLegend.getTextSize()));
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float box = Utils.convertDpToPixel(8f);
        float x = Utils.convertDpToPixel(8f);
        float y = Utils.convertDpToPixel(8f) + box;
        for (LegendEntry e : mLegend.getEntries()) {
            mTextPaint.setColor(e.formColor);
            canvas.drawRect(x, y - box, x + box, y, mTextPaint);
            x += box + Utils.convertDpToPixel(mLegend.getFormToTextSpace());
            mTextPaint.setColor(mLegend.getTextColor());
            String label = e.label == null ? "" : e.label;
            canvas.drawText(label, x, y, mTextPaint);
            x += mTextPaint.measureText(label) + Utils.convertDpToPixel(mLegend.getXEntrySpace());
        }
    }
}
