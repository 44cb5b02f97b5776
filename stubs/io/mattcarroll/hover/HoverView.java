// Stand-in for the Hover library (io.mattcarroll.hover, the floating icon; not served). It shows the
// icon button of its menu's first section, in the device's window as an overlay (k) or inside a
// view (createForView), and that section's message beside it when previewed. States: closed,
// collapsed (the icon), previewed (icon and message), hidden (out of sight while the content it
// opened is shown). A tap on the icon or on the message goes to the listeners with the state; once
// collapsed, the icon turns idle after the idle time until it is touched again. Members as the Pop
// code calls them.
package io.mattcarroll.hover;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import io.mattcarroll.hover.d0.c_2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HoverView extends LinearLayout {
    /** Idle time that never comes. */
    public static final long D = Long.MAX_VALUE;

    /** Told of taps on the icon, with the state it was in. */
    public interface h_2 {
        void onTap(r state);

        void onDragStart(r state);

        void onDocked(r state);
    }

    /** Told of touches on the message. */
    public abstract static class j_2 {
        public void onTouchDown(z tabMessageView) {}

        public void onTouchUp(z tabMessageView) {}

        public void onTap(z tabMessageView) {}

        public void onDragStart(z tabMessageView, float x, float y) {}

        public void onDragTo(z tabMessageView, float x, float y) {}

        public void onReleasedAt(z tabMessageView, float x, float y) {}

        public void onDragCancel(z tabMessageView) {}
    }

    /** What the icon looks like while idle. */
    public abstract static class g_2 {
        public abstract void changeState(View target);

        public abstract void restoreState(View target);
    }

    /** Told of state changes. */
    public abstract static class f_2 {
        public void onCollapsed() {}

        public void onClosed() {}

        public void onPreviewed() {}

        public void onHidden() {}
    }

    public static final class State {
        private final r type;

        State(r type) {
            this.type = type;
        }

        public r d() {
            return type;
        }
    }

    private final c_2 window;
    private final x.a dock;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<h_2> tabListeners = new CopyOnWriteArrayList<>();
    private final List<f_2> stateListeners = new CopyOnWriteArrayList<>();
    private j_2 messageListener;
    private g_2 idleAction;
    private long idleTimeInMillis = D;
    private s exitListener;
    private Point positionToHide;
    private k_2 menu;
    private View tab;
    private z message;
    private r state = r.CLOSED;
    private boolean inWindow;
    private final Runnable idle = () -> {
        if (idleAction != null && tab != null) {
            idleAction.changeState(tab);
        }
    };

    private HoverView(Context context, c_2 window, x.a dock) {
        super(context);
        this.window = window;
        this.dock = dock;
        setVisibility(GONE);
    }

    /** A floating icon in the device's window. */
    public static HoverView k(Context context, c_2 window, x.a dock) {
        return new HoverView(context, window, dock);
    }

    /** A floating icon inside a view of the app. */
    public static HoverView createForView(Context context) {
        return new HoverView(context, null, null);
    }

    public void setMenu(k_2 menu) {
        this.menu = menu;
        removeAllViews();
        k_2.c_2 section = menu.getSectionCount() > 0 ? menu.getSection(0) : null;
        tab = section != null ? section.e() : null;
        message = section != null && section.messageView() != null ? new z(getContext(), section.messageView()) : null;
        if (tab != null) {
            detach(tab);
            tab.setOnClickListener(v -> {
                restoreIdle();
                for (h_2 listener : tabListeners) {
                    listener.onTap(state);
                }
            });
            addView(tab);
        }
        if (message != null) {
            message.setVisibility(state == r.PREVIEWED ? VISIBLE : GONE);
            message.setOnClickListener(v -> {
                if (messageListener != null) {
                    messageListener.onTap(message);
                }
            });
            addView(message);
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public State getState() {
        return new State(state);
    }

    /** Puts the icon into the device's window (no-op inside a view or when already there). */
    public void d() {
        if (window != null && !inWindow) {
            window.a(this, dock.side, dock.verticalPosition);
            inWindow = true;
        }
    }

    /** Takes the icon out of the device's window. */
    public void z() {
        if (window != null && inWindow) {
            window.b(this);
            inWindow = false;
        }
    }

    /** Collapses: the icon alone. */
    public void g() {
        setVisibility(VISIBLE);
        if (message != null) {
            message.setVisibility(GONE);
        }
        changeState(r.COLLAPSED);
        restoreIdle();
    }

    /** Previews: the icon with its message. */
    public void x() {
        if (message == null) {
            return;
        }
        setVisibility(VISIBLE);
        message.setAlpha(1f);
        message.setVisibility(VISIBLE);
        handler.removeCallbacks(idle);
        changeState(r.PREVIEWED);
    }

    /** Hides the icon while the content it opened is shown. */
    public void p() {
        setVisibility(GONE);
        handler.removeCallbacks(idle);
        changeState(r.HIDDEN);
    }

    /** Closes the icon. */
    public void f() {
        setVisibility(GONE);
        handler.removeCallbacks(idle);
        changeState(r.CLOSED);
    }

    private void changeState(r newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        for (f_2 listener : stateListeners) {
            switch (newState) {
                case COLLAPSED: listener.onCollapsed(); break;
                case PREVIEWED: listener.onPreviewed(); break;
                case HIDDEN: listener.onHidden(); break;
                default: listener.onClosed(); break;
            }
        }
    }

    private void restoreIdle() {
        handler.removeCallbacks(idle);
        if (idleAction != null && tab != null) {
            idleAction.restoreState(tab);
        }
        if (state == r.COLLAPSED && idleTimeInMillis != D) {
            handler.postDelayed(idle, idleTimeInMillis);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (message != null && message.getVisibility() == VISIBLE && messageListener != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                messageListener.onTouchDown(message);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                messageListener.onTouchUp(message);
            }
        }
        return false;
    }

    public void b(h_2 listener) {
        tabListeners.add(listener);
    }

    public void A(h_2 listener) {
        tabListeners.remove(listener);
    }

    public void c(f_2 listener) {
        stateListeners.add(listener);
    }

    public void setTabMessageViewInteractionListener(j_2 listener) {
        messageListener = listener;
    }

    public z getTabMessageView() {
        return message;
    }

    public void setIdleAction(g_2 idleAction) {
        this.idleAction = idleAction;
    }

    public void setIdleTimeInMillis(long idleTimeInMillis) {
        this.idleTimeInMillis = idleTimeInMillis;
    }

    public void setOnExitListener(s exitListener) {
        this.exitListener = exitListener;
    }

    public void setPositionToHide(Point positionToHide) {
        this.positionToHide = positionToHide;
    }
}
