/*
 * Custom message base that stores a text message so second-only countdown ticks can re-render it,
 * and passes icon loading to the subclass.
 */
package com.zenvitec.buzzad.benefit.pop.message;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class PopCustomMessageView extends PopMessageView {
    /**
     * Null until setMessage; ticks before that hand null to the subclass.
     */
    private String message;

    public PopCustomMessageView(@NonNull Context context) {
        super(context);
    }

    public abstract void updateIcon(String iconUrl);

    public abstract void updateView(String message, int remainingSeconds);

    @Override
    public void updateView(int remainingSeconds) {
        updateView(message, remainingSeconds);
    }

    /**
     * Delegates directly; no caching or check of the URL happens here.
     */
    public void loadIcon(String iconUrl) {
        updateIcon(iconUrl);
    }

    /**
     * Renders immediately with the full duration, the same value a freshly started countdown first
     * shows.
     */
    public void setMessage(String message) {
        this.message = message;
        updateView(message, getDurationInSeconds());
    }
}
