/*
 * Replaces an Activity window's callback with itself, forwarding every Window.Callback event to
 * the callback it replaced while deriving a combined focus state for subclasses. attach saves the
 * existing callback, installs this object and starts a focus watcher; detach stops the watcher and
 * puts the saved callback back. Two flags are shared between the window focus handler and the
 * watcher's handler, and each one decides whether the other's change reaches onFocusStateChanged.
 * Every forwarding override dereferences the saved callback, so attach must succeed before the
 * window delivers events here.
 */
package com.telsarix.enginesdk.secureview;

import android.app.Activity;
import android.os.Build;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

abstract class ActivityWindowCallback
	implements Window.Callback {

	private static final String TAG = "f";

	/**
	 * Last value passed to onWindowFocusChanged; while false, reports from the watcher are stored
	 * but not passed to the subclass.
	 */
	private boolean hasWindowFocus;
	/**
	 * Last state reported by the focus watcher; while true, window focus changes are recorded but
	 * not passed to the subclass.
	 */
	private boolean actionModeActive;

	/**
	 * Callback the window had before attach; all overrides delegate to it, and detach restores it.
	 */
	private Window.Callback originalCallback;
	private FocusWatcher focusWatcher;

	/**
	 * Returns 0 after installing this object as the window callback, or -1 without touching the
	 * window when the activity has no window or the window has no callback; the watcher is started
	 * only on success.
	 */
	int attach(Activity target) {

		Window targetWindow = target.getWindow();

		if (targetWindow == null) {

			return -1;
		}

		// Saved before replacing it, so that events can still be forwarded and detach can restore
		// it.
		originalCallback = targetWindow.getCallback();

		if (originalCallback == null) {

			return -1;
		}

		targetWindow.setCallback(this);

		attachFocusWatcher(target);

		return 0;
	}

	/**
	 * Stops the watcher even if no callback was saved, then returns -1 when nothing was saved, or
	 * restores the saved callback and returns 0.
	 */
	int detach(Activity target) {

		if (focusWatcher != null) {

			focusWatcher.stop(target);
		}

		if (originalCallback == null) {

			return -1;
		}

		target.getWindow().setCallback(originalCallback);

		return 0;
	}

	/**
	 * Starts a watcher whose reported state, combined with the window focus,
	 * drives {@link #onFocusStateChanged(boolean)}.
	 */
	private void attachFocusWatcher(Activity target) {

		focusWatcher = new FocusWatcher() {

			@Override
			void onFocusChanged(boolean hasFocus) {

				// Stored even without window focus, so that a later window focus change can check
				// it.
				actionModeActive = hasFocus;

				if (!hasWindowFocus) {

					return;
				}

				// The reported state is inverted: with the window focused, a report of true gives
				// the subclass false, and a report of false gives it true.
				onFocusStateChanged(!actionModeActive);
			}
		};

		focusWatcher.start(target);
	}

	/**
	 * Called from both onWindowFocusChanged and the watcher's handler, with the combined state
	 * they derive.
	 */
	abstract void onFocusStateChanged(boolean hasFocus);

	// region Callback overrides

	@Override
	@RequiresApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public boolean dispatchGenericMotionEvent(MotionEvent event) {

		// Pure pass-through; the wrapped callback's result is returned unchanged, as in the other
		// overrides.
		return originalCallback.dispatchGenericMotionEvent(event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		return originalCallback.dispatchKeyEvent(event);
	}

	@Override
	@RequiresApi(Build.VERSION_CODES.HONEYCOMB)
	public boolean dispatchKeyShortcutEvent(KeyEvent event) {

		return originalCallback.dispatchKeyShortcutEvent(event);
	}

	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {

		return originalCallback.dispatchPopulateAccessibilityEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		return originalCallback.dispatchTouchEvent(event);
	}

	@Override
	public boolean dispatchTrackballEvent(MotionEvent event) {

		return originalCallback.dispatchTrackballEvent(event);
	}

	@Override
	@RequiresApi(Build.VERSION_CODES.HONEYCOMB)
	public void onActionModeFinished(ActionMode mode) {

		originalCallback.onActionModeFinished(mode);
	}

	@Override
	@RequiresApi(Build.VERSION_CODES.HONEYCOMB)
	public void onActionModeStarted(ActionMode mode) {

		originalCallback.onActionModeStarted(mode);
	}

	@Override
	public void onAttachedToWindow() {

		originalCallback.onAttachedToWindow();
	}

	@Override
	public void onContentChanged() {

		originalCallback.onContentChanged();
	}

	@Override
	public boolean onCreatePanelMenu(int featureId, @NonNull Menu menu) {

		return originalCallback.onCreatePanelMenu(featureId, menu);
	}

	@Override
	@Nullable
	public View onCreatePanelView(int featureId) {

		return originalCallback.onCreatePanelView(featureId);
	}

	@Override
	public void onDetachedFromWindow() {

		originalCallback.onDetachedFromWindow();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, @NonNull MenuItem item) {

		return originalCallback.onMenuItemSelected(featureId, item);
	}

	@Override
	public boolean onMenuOpened(int featureId, @NonNull Menu menu) {

		return originalCallback.onMenuOpened(featureId, menu);
	}

	@Override
	public void onPanelClosed(int featureId, @NonNull Menu menu) {

		originalCallback.onPanelClosed(featureId, menu);
	}

	@Override
	public boolean onPreparePanel(int featureId, @Nullable View v, @NonNull Menu menu) {

		return originalCallback.onPreparePanel(featureId, v, menu);
	}

	@Override
	public boolean onSearchRequested() {

		return originalCallback.onSearchRequested();
	}

	@Override
	@RequiresApi(Build.VERSION_CODES.M)
	public boolean onSearchRequested(SearchEvent searchEvent) {

		return originalCallback.onSearchRequested(searchEvent);
	}

	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {

		originalCallback.onWindowAttributesChanged(attrs);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		// Forwarded first, so the activity sees its focus change before the subclass is notified.
		originalCallback.onWindowFocusChanged(hasFocus);

		hasWindowFocus = hasFocus;

		// Example: focus is lost while the watcher last reported true, so the flag is updated and
		// no call is made.
		if (actionModeActive) {

			return;
		}

		onFocusStateChanged(hasFocus);
	}

	@Override
	@RequiresApi(Build.VERSION_CODES.HONEYCOMB)
	@Nullable
	public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {

		return originalCallback.onWindowStartingActionMode(callback);
	}

	@Override
	@RequiresApi(Build.VERSION_CODES.M)
	@Nullable
	public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {

		return originalCallback.onWindowStartingActionMode(callback, type);
	}
	// endregion
}
