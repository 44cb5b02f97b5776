/*
 * Base for pop preview messages that run a once-per-second countdown on the main thread.
 * startMessageCountdown resets the count and posts a task that shows each remaining value, then
 * reports completion to a listener. As an OnPreviewEventListener it pauses on touch down and
 * resumes on touch up, so registering it with the hover interactor lets a held finger freeze the
 * timer.
 */
package com.zenvitec.buzzad.benefit.pop.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.zenvitec.buzzad.benefit.pop.hover.HoverViewInteractor;

import io.mattcarroll.hover.z;

public abstract class PopMessageView extends FrameLayout implements HoverViewInteractor.OnPreviewEventListener {
    /**
     * Duration every view here returns, so a countdown shows 5, 4, 3, 2, 1, 0.
     */
    protected static final int DEFAULT_DURATION_IN_SECOND = 5;
    /**
     * Bound to the main looper, so ticks and updateView always run on the UI thread.
     */
    private final Handler handler;
    private final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Shows the current value, then decrements. From 5 the calls pass 5 through 0, one
            // second apart; after 0 the field is -1, so no repost is made.
            updateView(remainingSeconds--);
            if (remainingSeconds >= 0) {
                handler.postDelayed(countdownTask, 1000);
            } else if (isShown() && countdownListener != null) {
                countdownListener.onFinish();
            }
        }
    };
    private OnCountdownListener countdownListener;
    /**
     * Ends at -1 after a finished countdown, which stops onTouchUp from restarting it.
     */
    private int remainingSeconds;

    public PopMessageView(@NonNull Context context) {
        super(context);
        handler = new Handler(Looper.getMainLooper());
    }

    @NonNull
    abstract public String getMessage();

    abstract public void updateView(int durationInSeconds);

    // Number of seconds the message countdown starts from
    abstract public int getDurationInSeconds();

    private void postCountdownTask() {
        handler.post(countdownTask);
    }

    public void clearMessageCountdown() {
        handler.removeCallbacks(countdownTask);
    }

    /**
     * Resets the count before clearing pending ticks; without the clear, a restart would leave two
     * chains ticking twice per second.
     */
    public void startMessageCountdown(@NonNull OnCountdownListener countdownListener) {
        this.countdownListener = countdownListener;
        this.remainingSeconds = getDurationInSeconds();
        clearMessageCountdown();
        handler.post(countdownTask);
    }

    @Override
    public void onTouchDown(z tabMessageView) {
        // Pauses by removing the pending tick; remainingSeconds is kept for the resume.
        clearMessageCountdown();
    }

    @Override
    public void onTouchUp(z tabMessageView) {
        // Release resumes from the paused value, but only once a countdown has been started and is not finished.
        if (this.countdownListener != null && remainingSeconds >= 0) {
            postCountdownTask();
        }
    }

    public interface OnCountdownListener {
        void onFinish();
    }
}
