// Stand-in for com.fenchtose:tooltip's TooltipAnimation (not served here): how a Tooltip appears
// and leaves.
package com.fenchtose.tooltip;

import android.view.View;

public class TooltipAnimation {
    public static final int NONE = 0;
    public static final int FADE = 1;
    public static final int SCALE = 2;

    final int type;
    final int duration;
    /** Whether dismiss() also animates the tooltip out. */
    final boolean animateOnDismiss;

    public TooltipAnimation(int type, int duration, boolean animateOnDismiss) {
        this.type = type;
        this.duration = duration;
        this.animateOnDismiss = animateOnDismiss;
    }

    void animateIn(View view) {
        if (type == FADE) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(duration).start();
        } else if (type == SCALE) {
            view.setScaleX(0f);
            view.setScaleY(0f);
            view.animate().scaleX(1f).scaleY(1f).setDuration(duration).start();
        }
    }

    void animateOut(View view, Runnable end) {
        if (type == NONE) {
            end.run();
            return;
        }
        view.animate().alpha(0f).setDuration(duration).withEndAction(end).start();
    }
}
