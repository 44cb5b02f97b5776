/*
 * Ad message base that stores its reward, so countdown ticks, which carry only seconds, re-render
 * with it.
 */
package com.zenvitec.buzzad.benefit.pop.message;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class PopAdMessageView extends PopMessageView {
    /**
     * Stays 0 until setReward is called, so earlier ticks render a zero reward.
     */
    private int reward;

    public PopAdMessageView(@NonNull Context context) {
        super(context);
    }

    public abstract void updateView(int reward, int durationInSeconds);

    /**
     * Renders at once with the full duration; a running countdown later overwrites the seconds.
     */
    public void setReward(int reward) {
        this.reward = reward;
        updateView(reward, getDurationInSeconds());
    }

    @Override
    public void updateView(int remainingSeconds) {
        updateView(reward, remainingSeconds);
    }
}
