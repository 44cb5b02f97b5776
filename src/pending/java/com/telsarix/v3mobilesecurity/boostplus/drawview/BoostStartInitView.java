/*
 * Draws a filled circle in color B, centered on the point passed to startAnimation, that grows
 * from zero to the view's diagonal length over 50 ticks, then calls the listener's
 * onInitAnimationEnd. startAnimation stores the center, sets the step counter to 50 and posts the
 * first tick. InitHandler passes each tick to handleAnimation, which decrements the counter,
 * schedules the next tick 15 ms later and invalidates. onDraw turns the counter into the radius.
 * setListener must be called before the countdown ends.
 */
package com.telsarix.v3mobilesecurity.boostplus.drawview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.telsarix.v3mobilesecurity.boostplus.listener.AnimationListener;
import com.telsarix.v3mobilesecurity.soda.R;

import java.lang.ref.WeakReference;

public class BoostStartInitView extends View {
    private static final int TICK_MSG = 1000;
    private static final int FINISH_MSG = 1001;
    private static final int TICK_DELAY_MS = 15;

    private Context context = null;
    private Paint paint = null;
    private Rect bounds = null;
    private float maxRadius = 0;

    private static final int TOTAL_STEPS = 50;
    private static final int START_STEP = 0;
    /**
     * Stays -1 until startAnimation, so nothing is drawn before the first start. Afterwards it
     * ends at 0, and the full-size circle keeps being drawn.
     */
    private int remainingSteps = -1;

    private InitHandler handler = new InitHandler(this);

    private AnimationListener listener = null;

    public BoostStartInitView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        paint = new Paint();
        bounds = new Rect();

    }

    private void handleAnimation(Message msg) {
        switch (msg.what) {
            case TICK_MSG:
                // Starting from 50, this yields 50 ticks spaced 15 ms apart, roughly 750 ms plus
                // drawing. The 51st tick posts FINISH_MSG.
                if (remainingSteps > START_STEP) {
                    remainingSteps--;
                    handler.sendEmptyMessageDelayed(TICK_MSG, TICK_DELAY_MS);
                } else
                    handler.sendEmptyMessageDelayed(FINISH_MSG, 0);

                invalidate();
                break;
            case FINISH_MSG:
                // Needs a listener from setListener. This view reports onInitAnimationEnd, while
                // BoostFinishOptView reports onFinishAnimationEnd.
                listener.onInitAnimationEnd();
                break;
            default:
                break;
        }
    }

    /**
     *  리스너 초기화
     * @param listener
     */
    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    /**
     * onMeasure
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height;

        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                width = MeasureSpec.getSize(widthMeasureSpec);
                break;
            case MeasureSpec.AT_MOST:
                // AT_MOST ignores the parent's limit and uses a fixed 160 px.
                width = 160;
                break;
            case MeasureSpec.UNSPECIFIED:
                // 모드 비트가 0이므로 스펙 값을 그대로 사용
                width = widthMeasureSpec;
                break;
            default:
                width = 0;
        }


        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                height = MeasureSpec.getSize(heightMeasureSpec);
                break;
            case MeasureSpec.AT_MOST:
                height = 160;
                break;
            case MeasureSpec.UNSPECIFIED:
                // 모드 비트가 0이므로 스펙 값을 그대로 사용
                height = heightMeasureSpec;
                break;
            default:
                height = 0;
        }

        setMeasuredDimension(width, height);
    }

    /**
     * onSizeChanged
     * @param w
     * @param h
     * @param oldw
     * @param oldh
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        bounds.set(0, 0, w, h);
        // No point in the view is farther than the diagonal from any corner, so the final radius
        // covers the whole view from any center inside it. A 300x400 view gives 500.
        maxRadius = (float) Math.sqrt(w * w + h * h);
        invalidate();
    }

    /**
     * onDraw
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (bounds !=null && paint != null) {
            if (remainingSteps >= 0) {
                // 애니메이션 그리기
                float radius = maxRadius - ((maxRadius * remainingSteps) / TOTAL_STEPS);
                canvas.drawCircle(centerX, centerY, radius, paint);



            }
        }

    }

    /**
     * 애니메이션 시작
     * @param centerX
     * @param centerY
     */
    public void startAnimation(float centerX, float centerY) {
        // Fractions are truncated to whole pixels.
        this.centerX = (int) centerX;
        this.centerY = (int) centerY;

        int color = ContextCompat.getColor(context, R.color.B);
        paint.setColor(color);

        remainingSteps = TOTAL_STEPS;
        handler.sendEmptyMessage(TICK_MSG);
    }

    private int centerX;
    private int centerY;


    /**
     * 애니메이션 핸들러
     */
    private static class InitHandler extends Handler {
        private final WeakReference<BoostStartInitView> viewRef;

        public InitHandler(BoostStartInitView view) {
            // The weak reference keeps queued delayed ticks from holding the view alive. Once it
            // is collected, the remaining messages are ignored.
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            BoostStartInitView view = viewRef.get();
            if(view != null) {
                view.handleAnimation(msg);
            }
        }
    }

}
