// Stand-in for the Hover library (io.mattcarroll.hover; not served): the message shown beside the
// floating icon.
package io.mattcarroll.hover;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;

public class z extends FrameLayout {
    private final View messageView;

    z(Context context, View messageView) {
        super(context);
        this.messageView = messageView;
        addView(messageView);
    }

    public View getMessageView() {
        return messageView;
    }

    /** Hides the message. */
    public void h(boolean animated) {
        setVisibility(GONE);
    }

    /** Hides the message, leaving it at the given alpha. */
    public void i(boolean animated, float alpha) {
        setAlpha(alpha);
        setVisibility(GONE);
    }

    /** Moves the message's centre to the point. */
    public void j(Point center) {
        setX(center.x - getWidth() / 2f);
        setY(center.y - getHeight() / 2f);
    }
}
