/*
 * Bridges a hover view's gestures to the rest of the pop feature. setHoverView registers two inner
 * listeners on the view. FloatingTabListener turns tab taps into open or close calls on the
 * content activity interface, and arms a collapse when a previewed tab is dragged.
 * MessageViewDragListener turns horizontal drags of the preview message into a fading swipe that
 * hides it past a threshold, and forwards touch down and up and pop-state changes to registered
 * listeners. The view is held weakly, and the callbacks share the drag center and the
 * collapseOnDocked flag; onDestroy undoes the registration and drops every listener.
 */
package com.zenvitec.buzzad.benefit.pop.hover;

import android.graphics.Point;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession;
import com.zenvitec.buzzad.benefit.pop.domain.CustomPreviewMessageBIUseCase;
import com.zenvitec.buzzad.benefit.pop.message.PopMessageView;
import com.zenvitec.lib.BuzzLog;

import io.mattcarroll.hover.HoverView;
import io.mattcarroll.hover.r;
import io.mattcarroll.hover.z;

import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class HoverViewInteractor {
    /**
     * Copy-on-write sets ignore duplicate registrations and iterate over a snapshot, so a listener
     * may add or remove listeners while it is being notified.
     */
    private final Set<OnPreviewEventListener> previewEventListeners = new CopyOnWriteArraySet<>();
    private final Set<OnPopEventListener> popEventListeners = new CopyOnWriteArraySet<>();

    private CustomPreviewMessageBIUseCase previewMessageBIUseCase;
    private PopEventSession popEventSession;
    /**
     * Set when a drag starts on a previewed tab and consumed by the next onDocked in the PREVIEWED
     * state, which clears it again.
     */
    private boolean collapseOnDocked = false;

    @Nullable
    private ContentActivityInterface contentActivityInterface;
    /**
     * Held weakly so this interactor does not keep the view alive; every use reads get() and skips
     * its work when that is null.
     */
    private WeakReference<HoverView> hoverView = new WeakReference<>(null);
    private final FloatingTabListener floatingTabListener = new FloatingTabListener();
    private final MessageViewDragListener messageViewDragListener = new MessageViewDragListener();

    public HoverViewInteractor(CustomPreviewMessageBIUseCase previewMessageBIUseCase, PopEventSession popEventSession) {
        this.previewMessageBIUseCase = previewMessageBIUseCase;
        this.popEventSession = popEventSession;
    }

    public void setContentActivityInterface(ContentActivityInterface contentActivityInterface) {
        this.contentActivityInterface = contentActivityInterface;
    }

    /**
     * Passing null only clears the reference and registers nothing; onDestroy is what unregisters
     * the listeners.
     */
    public void setHoverView(@Nullable HoverView hoverView) {
        this.hoverView = new WeakReference<>(hoverView);
        if (hoverView != null) {
            hoverView.b(floatingTabListener);
            hoverView.setTabMessageViewInteractionListener(messageViewDragListener);
        }
    }

    public void setCollapseOnDocked(boolean collapseOnDocked) {
        this.collapseOnDocked = collapseOnDocked;
    }

    private void trackCloseOnIconTouch(z tabMessageView) {
        View messageView = tabMessageView.getMessageView();
        // BI tracking happens only when the tab's message view is a PopMessageView; any other view
        // is ignored.
        if (messageView instanceof PopMessageView) {
            previewMessageBIUseCase.trackPreviewCloseOnIconTouchEvent((PopMessageView) messageView, popEventSession);
        }
    }

    private void trackSwipeToClose(z tabMessageView) {
        View messageView = tabMessageView.getMessageView();
        if (messageView instanceof PopMessageView) {
            previewMessageBIUseCase.trackPreviewSwipeToCloseEvent((PopMessageView) messageView, popEventSession);
        }
    }

    /**
     * The session may be null and is handed as it is to the BI use case on each tracked event.
     */
    public void setPopEventSession(@Nullable PopEventSession popEventSession) {
        this.popEventSession = popEventSession;
    }

    public void addOnPreviewInteractionListener(@NonNull OnPreviewEventListener listener) {
        previewEventListeners.add(listener);
    }

    public void removeOnPreviewInteractionListener(@NonNull OnPreviewEventListener listener) {
        previewEventListeners.remove(listener);
    }

    public void addOnPopInteractionListener(@NonNull OnPopEventListener listener) {
        popEventListeners.add(listener);
    }

    public void removeOnPopInteractionListener(@NonNull OnPopEventListener listener) {
        popEventListeners.remove(listener);
    }

    /**
     * Invoked from MessageViewDragListener; a PopMessageView registered as a preview listener
     * pauses its countdown on down and resumes it on up.
     */
    void dispatchTouchDown(z tabMessageView) {
        for (OnPreviewEventListener listener : previewEventListeners) {
            listener.onTouchDown(tabMessageView);
        }
    }

    void dispatchTouchUp(z tabMessageView) {
        for (OnPreviewEventListener listener : previewEventListeners) {
            listener.onTouchUp(tabMessageView);
        }
    }


    private void onPreviewTapped(z tabMessageView) {
    }

    protected void hidePreview(z tabMessageView, float alpha) {
        tabMessageView.i(false, alpha);
        // Runs only if the view is still alive, after the message itself has been given the alpha.
        HoverView hoverView = this.hoverView.get();
        if (hoverView != null) {
            hoverView.g();
        }
    }

    /**
     * Fired with REMOVE_PREVIEW when a message drag starts, and with IDLE when that drag is
     * released or cancelled.
     */
    public void notifyPopModeChanged(PopState popState) {
        for (OnPopEventListener listener : popEventListeners) {
            listener.onPopStateChanged(popState);
        }
    }

    public void onDestroy() {
        // Listeners are cleared first, so nothing is notified during teardown; setHoverView can
        // attach a view again afterwards.
        popEventListeners.clear();
        previewEventListeners.clear();

        HoverView hoverView = this.hoverView.get();
        if (hoverView != null) {
            hoverView.A(floatingTabListener);
            hoverView.setTabMessageViewInteractionListener(null);
        }
        this.contentActivityInterface = null;
        this.hoverView = new WeakReference<>(null);
    }

    protected final class FloatingTabListener implements HoverView.h_2 {

        @Override
        public void onTap(r state) {
            // Taps are ignored until a content activity interface is set, and again after
            // onDestroy.
            if (contentActivityInterface == null) {
                return;
            }

            // COLLAPSED and PREVIEWED open content and pass the state along, HIDDEN closes it, and
            // any other state is ignored.
            switch (state) {
                case COLLAPSED:
                case PREVIEWED:
                    contentActivityInterface.open(state);
                    break;

                case HIDDEN:
                    contentActivityInterface.close();
                    break;
            }
        }

        @Override
        public void onDragStart(r state) {
            // Only a drag that starts while previewing arms the collapse; drags in any other state
            // leave the flag unchanged.
            if (!r.PREVIEWED.equals(state)) {
                return;
            }
            HoverView hoverView = HoverViewInteractor.this.hoverView.get();
            if (hoverView == null) {
                return;
            }
            z tabMessageView = hoverView.getTabMessageView();
            if (tabMessageView == null) {
                return;
            }

            tabMessageView.h(true);
            // Arming the flag makes the matching onDocked end the preview; the close-on-icon-touch
            // event is recorded at drag start, not at docking.
            setCollapseOnDocked(true);
            trackCloseOnIconTouch(tabMessageView);
        }

        @Override
        public void onDocked(r state) {
            // Docking in PREVIEWED without a prior drag start leaves the view alone, and clearing
            // the flag means only one docking per drag is acted on.
            if (r.PREVIEWED.equals(state) && collapseOnDocked) {
                HoverView hoverView = HoverViewInteractor.this.hoverView.get();
                if (hoverView != null) {
                    hoverView.g();
                }
                setCollapseOnDocked(false);
            }
        }
    }

    public interface ContentActivityInterface {
        void open(r state);

        void close();
    }

    protected final class MessageViewDragListener extends HoverView.j_2 {
        /**
         * Center of the message view captured at drag start and reset to 0 after release or
         * cancel.
         */
        private float dragCenterX, dragCenterY;

        protected MessageViewDragListener() {
            resetDragCenter();
        }

        private void updateAlpha(View view, float x) {
            float alpha = computeAlpha(x);
            view.setAlpha(alpha);
        }

        private float computeAlpha(float x) {
            // alpha = 1 - clamp(|x - center| / 400, 0, 1). With center 500, x 700 gives 200/400 =
            // 0.5 and alpha 0.5; x 900 or beyond gives 0, and x at the center gives 1.
            return 1.f - Math.max(0.f, Math.min(1.f, Math.abs(x - dragCenterX) / 400.f));
        }

        private void resetDragCenter() {
            dragCenterX = dragCenterY = 0;
        }

        @Override
        public void onTouchDown(z tabMessageView) {
            dispatchTouchDown(tabMessageView);
        }

        @Override
        public void onTouchUp(z tabMessageView) {
            dispatchTouchUp(tabMessageView);
        }

        @Override
        public void onTap(z tabMessageView) {
            // Tapping the message opens content as if previewed, provided an interface is set.
            if (contentActivityInterface != null) {
                contentActivityInterface.open(r.PREVIEWED);
            }
            onPreviewTapped(tabMessageView);
        }

        @Override
        public void onDragStart(z tabMessageView, float x, float y) {
            // getWidth() / 2 is integer division before it is added to the float position; for
            // example, x 100 and width 301 give a center of 250.
            dragCenterX = tabMessageView.getX() + tabMessageView.getWidth() / 2;
            dragCenterY = tabMessageView.getY() + tabMessageView.getHeight() / 2;

            // The point keeps y at the captured center, so only the touch's x varies; the y
            // argument is not used.
            tabMessageView.j(new Point((int) x, (int) dragCenterY));
            updateAlpha(tabMessageView, x);
            notifyPopModeChanged(PopState.REMOVE_PREVIEW);
        }

        @Override
        public void onDragTo(z tabMessageView, float x, float y) {
            tabMessageView.j(new Point((int) x, (int) dragCenterY));

            // Logging only; this ratio divides by 200 and does not feed the alpha.
            BuzzLog.d("HoverViewInteractor", "onDragTo : " + (Math.abs(x - dragCenterX) / 200.0f));
            updateAlpha(tabMessageView, x);
        }

        @Override
        public void onReleasedAt(z tabMessageView, float x, float y) {
            // The message is put back at the captured center with full alpha before the code
            // decides whether to dismiss it.
            tabMessageView.j(new Point((int) dragCenterX, (int) dragCenterY));
            updateAlpha(tabMessageView, dragCenterX);

            // Dismissal needs more than 300 px from the center. Releasing at 850 with center 500
            // is 350 away, so hidePreview gets alpha 1 - 350/400 = 0.125, while 750 (250 away)
            // only snaps back.
            if (Math.abs(x - dragCenterX) > 300.0f) {
                updateAlpha(tabMessageView, dragCenterX);
                hidePreview(tabMessageView, computeAlpha(x));
                trackSwipeToClose(tabMessageView);
            }

            // The state always returns to IDLE and the center is cleared, so the next drag starts
            // fresh.
            notifyPopModeChanged(PopState.IDLE);
            resetDragCenter();
        }

        @Override
        public void onDragCancel(z tabMessageView) {
            // Restores the message the same way as a short release, without hiding it or tracking
            // anything.
            tabMessageView.j(new Point((int) dragCenterX, (int) dragCenterY));
            updateAlpha(tabMessageView, dragCenterX);

            notifyPopModeChanged(PopState.IDLE);
            resetDragCenter();
        }
    }

    public interface OnPreviewEventListener {
        void onTouchDown(z tabMessageView);

        void onTouchUp(z tabMessageView);
    }

    public interface OnPopEventListener {
        void onPopStateChanged(PopState popState);
    }

    public enum PopState {
        IDLE, REMOVE_PREVIEW, REWARD_READY
    }
}
