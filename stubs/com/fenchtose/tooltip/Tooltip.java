// Stand-in for com.fenchtose:tooltip (Tooltip for Android; not served here): shows a content view
// beside an anchor view inside a root ViewGroup, with a small pointing tip, an optional animation,
// auto-cancel after a delay and a dismiss listener. Called members only.
package com.fenchtose.tooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Tooltip extends FrameLayout {
    public static final int TOP = 0;
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;

    /** Told once the tooltip has been removed from its root. */
    public interface Listener {
        void onDismissed();
    }

    /** The tip pointing at the anchor: its width, height and color. */
    public static class Tip {
        final int width;
        final int height;
        final int color;

        public Tip(int width, int height, int color) {
            this.width = width;
            this.height = height;
            this.color = color;
        }
    }

    public static class Builder {
        private final Context context;
        private View anchor;
        private int position = BOTTOM;
        private View content;
        private ViewGroup root;
        private Tip tip;
        private TooltipAnimation animation;
        private boolean autoAdjust;
        private int padding;
        private int autoCancelMillis;
        private Listener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchor(View view, int position) {
            this.anchor = view;
            this.position = position;
            return this;
        }

        public Builder content(View view) {
            this.content = view;
            return this;
        }

        public Builder into(ViewGroup root) {
            this.root = root;
            return this;
        }

        public Builder withTip(Tip tip) {
            this.tip = tip;
            return this;
        }

        public Builder animate(TooltipAnimation animation) {
            this.animation = animation;
            return this;
        }

        /** Keeps the tooltip inside the root's bounds. */
        public Builder autoAdjust(boolean autoAdjust) {
            this.autoAdjust = autoAdjust;
            return this;
        }

        /** The gap between the anchor and the tooltip, in pixels. */
        public Builder withPadding(int padding) {
            this.padding = padding;
            return this;
        }

        /** Dismisses the tooltip after this many milliseconds. */
        public Builder autoCancel(int timeInMilli) {
            this.autoCancelMillis = timeInMilli;
            return this;
        }

        public Builder withListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        /** Builds the tooltip and adds it to the root; null when anchor, content or root is missing. */
        public Tooltip show() {
            if (anchor == null || content == null || root == null) {
                return null;
            }
            Tooltip tooltip = new Tooltip(this);
            root.addView(tooltip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (animation != null) {
                animation.animateIn(tooltip.content);
            }
            if (autoCancelMillis > 0) {
                tooltip.postDelayed(tooltip::dismiss, autoCancelMillis);
            }
            return tooltip;
        }
    }

    private final View anchor;
    private final int position;
    private final View content;
    private final ViewGroup root;
    private final Tip tip;
    private final TooltipAnimation animation;
    private final boolean autoAdjust;
    private final int padding;
    private final Listener listener;
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tipPath = new Path();
    private boolean dismissed;

    private Tooltip(Builder builder) {
        super(builder.context);
        anchor = builder.anchor;
        position = builder.position;
        content = builder.content;
        root = builder.root;
        tip = builder.tip;
        animation = builder.animation;
        autoAdjust = builder.autoAdjust;
        padding = builder.padding;
        listener = builder.listener;
        setWillNotDraw(false);
        setClipChildren(false);
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        addView(content, new LayoutParams(
                lp != null ? lp.width : LayoutParams.WRAP_CONTENT,
                lp != null ? lp.height : LayoutParams.WRAP_CONTENT));
        if (tip != null) {
            tipPaint.setColor(tip.color);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] rootPos = new int[2];
        int[] anchorPos = new int[2];
        getLocationInWindow(rootPos);
        anchor.getLocationInWindow(anchorPos);
        int ax = anchorPos[0] - rootPos[0];
        int ay = anchorPos[1] - rootPos[1];
        int tipHeight = tip != null ? tip.height : 0;
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        int x;
        int y;
        switch (position) {
            case TOP:
                x = ax + (anchor.getWidth() - w) / 2;
                y = ay - padding - tipHeight - h;
                break;
            case LEFT:
                x = ax - padding - tipHeight - w;
                y = ay + (anchor.getHeight() - h) / 2;
                break;
            case RIGHT:
                x = ax + anchor.getWidth() + padding + tipHeight;
                y = ay + (anchor.getHeight() - h) / 2;
                break;
            default:
                x = ax + (anchor.getWidth() - w) / 2;
                y = ay + anchor.getHeight() + padding + tipHeight;
                break;
        }
        if (autoAdjust) {
            x = Math.max(0, Math.min(x, getWidth() - w));
            y = Math.max(0, Math.min(y, getHeight() - h));
        }
        content.layout(x, y, x + w, y + h);
        buildTip(ax, ay);
    }

    private void buildTip(int ax, int ay) {
        tipPath.reset();
        if (tip == null) {
            return;
        }
        float cx = ax + anchor.getWidth() / 2f;
        float cy = ay + anchor.getHeight() / 2f;
        float half = tip.width / 2f;
        switch (position) {
            case TOP: {
                float base = content.getBottom();
                tipPath.moveTo(cx - half, base);
                tipPath.lineTo(cx + half, base);
                tipPath.lineTo(cx, base + tip.height);
                break;
            }
            case LEFT: {
                float base = content.getRight();
                tipPath.moveTo(base, cy - half);
                tipPath.lineTo(base, cy + half);
                tipPath.lineTo(base + tip.height, cy);
                break;
            }
            case RIGHT: {
                float base = content.getLeft();
                tipPath.moveTo(base, cy - half);
                tipPath.lineTo(base, cy + half);
                tipPath.lineTo(base - tip.height, cy);
                break;
            }
            default: {
                float base = content.getTop();
                tipPath.moveTo(cx - half, base);
                tipPath.lineTo(cx + half, base);
                tipPath.lineTo(cx, base - tip.height);
                break;
            }
        }
        tipPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tip != null) {
            canvas.drawPath(tipPath, tipPaint);
        }
    }

    /** Removes the tooltip, animated when its animation says so. */
    public void dismiss() {
        dismiss(animation != null && animation.animateOnDismiss);
    }

    public void dismiss(boolean animate) {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (animate && animation != null) {
            animation.animateOut(this, this::remove);
        } else {
            remove();
        }
    }

    private void remove() {
        root.removeView(this);
        if (listener != null) {
            listener.onDismissed();
        }
    }
}
