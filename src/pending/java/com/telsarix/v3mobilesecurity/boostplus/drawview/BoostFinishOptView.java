/*
 * Draws a filled circle in color B that shrinks from the view's diagonal length to about zero over
 * 50 ticks, then calls the listener's onFinishAnimationEnd. startAnimation sets the step counter
 * to 50 and posts the first tick. FinishHandler hands each tick to handleAnimation, which
 * decrements the counter, schedules the next tick 15 ms later and invalidates. onDraw then derives
 * the radius from the counter. setListener must be called before the countdown ends.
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
import com.telsarix.v3mobilesecurity.boostplus.util.DisplayUtil;
import com.telsarix.v3mobilesecurity.soda.R;

import java.lang.ref.WeakReference;

public class BoostFinishOptView extends View {
    private static final int TICK_MSG = 1000;
    private static final int FINISH_MSG = 1001;
    private static final int TICK_DELAY_MS = 15;

    private Context context = null;
    private Paint paint = null;
    private Rect bounds = null;
    private float maxRadius = 0;
    private int maxRadiusPx = 0;

    private static final int TOTAL_STEPS = 50;
    private static final int START_STEP = 0;
    /**
     * -1 means not started, and onDraw draws nothing. startAnimation sets it to 50, and the ticks
     * count it down to 0, where it stays.
     */
    private int remainingSteps = -1;

    /**
     * Created while the view is constructed, so it is bound to that thread's looper.
     */
    private FinishHandler handler = new FinishHandler(this);

    private AnimationListener listener = null;

    public BoostFinishOptView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        paint = new Paint();
        bounds = new Rect();

    }

    private void handleAnimation(Message msg) {
        switch (msg.what) {
            case TICK_MSG:
                // Starting from 50, the counter is decremented on 50 ticks spaced 15 ms apart,
                // about 750 ms plus drawing. The 51st tick posts FINISH_MSG instead of another
                // tick.
                if (remainingSteps > START_STEP) {
                    remainingSteps--;
                    handler.sendEmptyMessageDelayed(TICK_MSG, TICK_DELAY_MS);
                } else
                    handler.sendEmptyMessageDelayed(FINISH_MSG, 0);

                invalidate();
                break;
            case FINISH_MSG:
                listener.onFinishAnimationEnd();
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
        // The view's diagonal: a 300x400 view gives 500. maxRadiusPx is the same value truncated
        // to an int.
        maxRadius = (float) Math.sqrt(w * w + h * h);
        maxRadiusPx = (int) maxRadius;
        invalidate();
    }

    /**
     * onDraw
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (bounds !=null && paint != null) {
            // The radius is maxRadiusPx - (maxRadius - maxRadius*remainingSteps/50). For a 300x400
            // view, 50 steps give 500, 25 give 250 and 0 give 0. The center is half the canvas
            // size minus half of dpToPx(320) scaled by Math.cos and Math.sin of 225, with y moved
            // up by a further dpToPx(125).
            if (remainingSteps >= 0) {
                // 단계가 줄어들수록 커지는 원 그리기
                canvas.drawCircle(canvas.getWidth() / 2 - (float) Math.cos(225) * (DisplayUtil.dpToPx(context, 320) / 2.0F),
                                  canvas.getHeight() / 2 - (float) Math.sin(225) * (DisplayUtil.dpToPx(context, 320) / 2.0F) - DisplayUtil.dpToPx(context, 125), maxRadiusPx-(maxRadius-(maxRadius*remainingSteps/TOTAL_STEPS)), paint);
            }
        }

    }

    /**
     * 애니메이션 시작
     * @param centerX
     * @param centerY
     */
    public void startAnimation(float centerX, float centerY) {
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
    private static class FinishHandler extends Handler {
        /**
         * The weak reference keeps pending delayed messages from holding the view. Once the view
         * is collected, remaining messages are dropped.
         */
        private final WeakReference<BoostFinishOptView> viewRef;

        public FinishHandler(BoostFinishOptView view) {
            viewRef = new WeakReference<BoostFinishOptView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            BoostFinishOptView view = viewRef.get();
            if(view != null) {
                view.handleAnimation(msg);
            }
        }
    }

}
