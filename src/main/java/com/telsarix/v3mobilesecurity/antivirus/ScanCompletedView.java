package com.telsarix.v3mobilesecurity.antivirus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.telsarix.v3mobilesecurity.soda.R;

import java.lang.ref.WeakReference;

/**
 * @remarks 스캔 완료 애니메이션을 위한 뷰
 */
public class ScanCompletedView extends View
{
    /**
     * @remarks 스캔 완료 애니메이션을 위한 정보 전달 리스너
     */
    public interface ScanCompletedListener {
        /**
         * Called on the main thread, FINISH_DELAY_MS after the last frame is drawn.
         */
        void onAnimationFinished();
    }

    /**
     * @remarks 각 틱에 대한 메시지 ID
     */
    private static final int MSG_TICK = 1000;

    /**
     * @remarks 애니메이션이 종료된 이후 리스너로 전달할 메시지 ID
     */
    private static final int MSG_FINISH = 1001;

    /**
     * @remarks 애니메이션 효과의 시간 간격
     */
    private static final int TICK_INTERVAL_MS = 15;

    /**
     * @remarks 애니메이션 스텝 수
     */
    private static final int STEP_COUNT = 30;

    /**
     * @remarks 애니메이션이 완료된 이후 리스너 호출까지 대기하는 시간
     */
    private static final int FINISH_DELAY_MS = 1200;

    /**
     * @remakrks 현재 컨텍스트
     */
    private Context context;

    /**
     * @remarks Fill 효과를 위한 드로잉 객체
     */
    private Paint paint = null;

    /**
     * @remarks 뷰의 크기 정보
     */
    private Rect bounds = null;

    /**
     * @remarks 뷰를 채우기 위한 애니메이션 반지름 (뷰에 대한 대각선 길이)
     */
    private float maxRadius = 0f;

    /**
     * @remarks 애니메이션 발생 위치
     */
    private int centerX, centerY;

    /**
     * @remarks 각 틱에 대한 UI 갱신 진행 사항
     */
    private int remainingSteps = -1;

    /**
     * @remarks 스캔 완료 애니메이션을 위한 이벤트 리스너
     */
    private ScanCompletedListener listener;

    /**
     * @remarks 애니메이션 틱을 처리하는 핸들러 객체
     */
    private InnerHandler handler = new InnerHandler(this);

    /**
     * @remarks 애니메이션 효과를 위한 시간 간격 처리
     */
    private static class InnerHandler extends Handler {
        /**
         * @remarks 호출한 뷰에 대한 약한참조 (메모리 누수 방지)
         */
        private final WeakReference<ScanCompletedView> viewRef;

        public InnerHandler(ScanCompletedView view) {
            // 약한 참조 객체 생성(메모리 누수 방지)
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages for a view that has been collected are dropped.
            ScanCompletedView view = viewRef.get();
            if (view != null) {
                view.dispatchMessage(msg);
            }
        }
    }

    /**
     * @param msg
     * @remarks 핸들러 메시지 처리에 대한 디스패칭을 수행한다.
     */
    private void dispatchMessage(Message msg){
        switch(msg.what) {
            case MSG_TICK:
                // Each tick lowers remainingSteps by one and redraws. After STEP_COUNT ticks, 30 ×
                // 15 ms ≈ 450 ms plus message latency, it reaches 0, draws the full circle and
                // queues MSG_FINISH 1200 ms later.
                if (remainingSteps > 0) {
                    --remainingSteps;
                    handler.sendEmptyMessageDelayed(MSG_TICK, TICK_INTERVAL_MS);
                } else {
                    handler.sendEmptyMessageDelayed(MSG_FINISH, FINISH_DELAY_MS);
                }
                this.invalidate();
                break;
            case MSG_FINISH:
                // setListener must be called before startAnimation, because the listener is used
                // here without a null check.
                listener.onAnimationFinished();
                break;
        }
    }

    /**
     * @param listener
     * @return void
     * @remarks 완료 애니메이션을 위한 이벤트 처리를 위한 리스너
     */
    public void setListener(ScanCompletedListener listener) {
        this.listener = listener;
    }

    /**
     * @param context
     * @param attrs
     * @remarks 생성자
     */
    public ScanCompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        bounds = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 스펙 모드에 따라 값을 처리한다. (UNSPECIFIED는 전달된 값을 그대로 사용)
        int mode = View.MeasureSpec.getMode(widthMeasureSpec);
        switch(mode) {
            case MeasureSpec.UNSPECIFIED:
                break;
            case MeasureSpec.AT_MOST:
                // AT_MOST ignores the offered size and measures 160 px.
                widthMeasureSpec = 160;
                break;
            case MeasureSpec.EXACTLY:
                widthMeasureSpec = MeasureSpec.getSize(widthMeasureSpec);
                break;
            default:
                widthMeasureSpec = 0;
                break;
        }

        // 스펙 모드에 따라 값을 처리한다. (UNSPECIFIED는 전달된 값을 그대로 사용)
        mode = MeasureSpec.getMode(heightMeasureSpec);
        switch(mode) {
            case MeasureSpec.UNSPECIFIED:
                break;
            case MeasureSpec.AT_MOST:
                heightMeasureSpec = 160;
                break;
            case MeasureSpec.EXACTLY:
                heightMeasureSpec = MeasureSpec.getSize(heightMeasureSpec);
                break;
            default:
                heightMeasureSpec = 0;
                break;
        }

        // 지정한 크기로 뷰 크기를 적용한다.
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        bounds.set(0, 0, w, h);
        // The diagonal, e.g. 300×400 gives 500. A circle of this radius covers the whole view from
        // any centre inside it.
        maxRadius = (float)Math.sqrt(w*w + h*h);
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if(bounds == null || paint == null)
            return;

        // 최초 시작시 그리기 상태가 없음
        if(remainingSteps < 0) {
            return;
        }

        else {
            // 각 스텝에 따라 해당 반지름의 길이로 애니메이션을 수행한다. (Fill 효과)
            float dRadius = maxRadius - maxRadius * remainingSteps / (float)STEP_COUNT;
            canvas.drawCircle(centerX, centerY, dRadius, paint);
        }
    }

    /**
     * @param riskCount
     * @remarks 애니메이션 위치와 기본 색상을 설정
     * @return void
     */
    public void startAnimation(int riskCount, int x, int y) {

        // 좌표 정보만 입력 받는다.
        this.centerX = x;
        // The centre is in this view's coordinates and may lie anywhere inside it.
        this.centerY = y;

        // A riskCount of zero or below takes the first colour. Any positive count takes the
        // second.
        if(riskCount <= 0) {
            // 안전
            paint.setColor(ContextCompat.getColor(context, R.color.B));
        } else {
            // 위험
            paint.setColor(ContextCompat.getColor(context, R.color.O));
        }

        // 최초 시작
        remainingSteps = STEP_COUNT;
        // The first tick is sent immediately. Centre, colour and step count must already be set,
        // because onDraw reads them.
        handler.sendEmptyMessage(MSG_TICK);
    }
}
