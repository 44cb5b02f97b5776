/*
 * Manages two accessibility-overlay windows: a top panel whose height runs from the screen top
 * down to a saved value, and a bar placed just above that panel's lower edge. Events from the two
 * views feed handlers that clamp and save the height in SecureScreenSettings, animate height
 * changes through FloatAnimator, switch whether the panel passes touches through, or open a
 * gallery or dialog activity. show() attaches or re-shows both windows and starts an orientation
 * listener. That listener recomputes the screen, navigation bar and status bar sizes used for
 * clamping. detach() removes both windows, clears the on flag and stops the listener.
 */
package com.telsarix.v3mobilesecurity.renbero.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
import android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
import android.view.WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
import android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
import android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
import android.view.WindowManager.LayoutParams.FLAG_SPLIT_TOUCH
import androidx.core.content.ContextCompat
import com.telsarix.v3mobilesecurity.permission.special.StoragePermissions
import com.telsarix.v3mobilesecurity.privategallery.PrivateGalleryUtils
import com.telsarix.v3mobilesecurity.renbero.activity.SecureLoadImageGridActivity
import com.telsarix.v3mobilesecurity.renbero.dialog.SecureScreenEmptyGalleryDialogActivity
import com.telsarix.v3mobilesecurity.renbero.dialog.SecureScreenStoragePermissionDialogActivity
import com.telsarix.v3mobilesecurity.renbero.receiver.OrientationDetector
import com.telsarix.v3mobilesecurity.renbero.utils.FloatAnimator
import com.telsarix.v3mobilesecurity.renbero.utils.ScreenSize
import com.telsarix.v3mobilesecurity.service.StaticService
import com.telsarix.v3mobilesecurity.utils.DensityConverter
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.telsarix.v3mobilesecurity.widget.WidgetUpdater
import app.renbero.prefs.ScreenMode
import app.renbero.prefs.SecureScreenSettings

@SuppressLint("ClickableViewAccessibility")
class FloatingBarOverlay(private val context: Context) {

    private val topBar = SecureScreenView(context)
    private val bottomBar = SecureScreenBarView(context)
    /**
     * 30 dp in pixels. It sets how far the bottom bar rises above the panel's edge and, together
     * with the status bar height, the smallest height a drag can reach.
     */
    private val bottomMargin = DensityConverter.toPx(context, 30f).toInt()
    /**
     * The !! throws at construction if the window manager service cannot be obtained.
     */
    private val windowManager =
        ContextCompat.getSystemService(context, WindowManager::class.java)!!
    private val settings = SecureScreenSettings(context)
    /**
     * These sizes are captured once here and changed afterwards only by onScreenRefresh.
     */
    private var screenHeight: Int = ScreenSize.getScreenSize(context).y
    /**
     * getNavBarHeight returns 0 when not in portrait, so landscape clamping ignores the navigation
     * bar.
     */
    private var navBarHeight: Int =
        getNavBarHeight(OrientationDetector.isPortrait(context))
    private var statusBarHeight: Int = getStatusBarHeight()
    private val animator = FloatAnimator()
    private val screenReceiver = OrientationDetector()
    /**
     * NOT_FOCUSABLE keeps key input with the app underneath. The touch-related flags are toggled
     * separately on barParams only.
     */
    private val layoutFlags =
        FLAG_HARDWARE_ACCELERATED or FLAG_FULLSCREEN or FLAG_LAYOUT_IN_SCREEN or FLAG_NOT_FOCUSABLE

    /**
     * The panel opens at the last saved height.
     */
    private val barParams = WindowManager.LayoutParams().apply {
        type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY
        format = PixelFormat.TRANSLUCENT
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = settings.currentHeight
        flags = layoutFlags
        gravity = Gravity.TOP
        // SHORT_EDGES lets the panel extend into a display cutout along the short screen edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }

    /**
     * Unlike barParams, this has no cutout mode and never receives the touch flags. Its y is
     * recomputed by every updateHeight.
     */
    private val bottomParams = WindowManager.LayoutParams().apply {
        type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY
        format = PixelFormat.TRANSLUCENT
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        flags = layoutFlags
        gravity = Gravity.TOP
    }

    init {
        topBar.onBarDrag = { onBarDrag(it) }
        topBar.onApplyClick = { onApplyClick() }
        topBar.onCloseClick = { onCloseClick() }
        topBar.onPictureClick = { onPictureClick() }
        topBar.onMenuChange = { onMenuChange(it) }

        bottomBar.onBarDrag = { onBottomDrag(it) }
        bottomBar.onSettingClick = { onSettingClick() }
    }

    /**
     * Removing NOT_TOUCHABLE and SPLIT_TOUCH makes the panel take touches again so it can be
     * dragged and edited. Like addTouchFlags, this only takes effect at the next updateViewLayout.
     */
    private fun clearTouchFlags() {
        with(barParams) {
            flags = flags and FLAG_NOT_TOUCHABLE.inv()
            flags = flags and FLAG_SPLIT_TOUCH.inv()
        }
    }

    /**
     * With height 800 and a 90 px margin, the bar sits at y 710, overlapping the panel's last 90
     * px. Both views must already be attached, or updateViewLayout throws.
     */
    private fun updateHeight(height: Int) {
        barParams.height = height
        bottomParams.y = height - bottomMargin
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            barParams.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        windowManager.updateViewLayout(topBar, barParams)
        windowManager.updateViewLayout(bottomBar, bottomParams)
    }

    /**
     * Starting from the current barParams.height lets a new animation continue from wherever an
     * interrupted one stopped.
     */
    private fun animateToHeight(heightTo: Int) {
        animator.animate(
            barParams.height.toFloat(),
            heightTo.toFloat(),
            onChange = ::animateStep,
            onComplete = ::finishHeight
        )
    }

    /**
     * Each frame truncates the animated value to whole pixels.
     */
    private fun animateStep(value: Float) {
        updateHeight(value.toInt())
    }

    private fun finishHeight(value: Float) {
        updateHeight(value.toInt())
    }

    /**
     * height is a drag delta. With screen 2400, nav bar 126, current 2300 and delta +100, 2400 +
     * 126 exceeds 2400, so the result clamps to 2274. The floor is status bar plus margin, for
     * example 63 + 90 = 153. Cancelling first stops a running animation from overwriting the
     * dragged height.
     */
    private fun onBarDrag(height: Int) {
        var newHeight = barParams.height + height
        if (screenHeight < newHeight + navBarHeight) {
            newHeight = screenHeight - navBarHeight
        }
        if (newHeight < (statusBarHeight + bottomMargin)) {
            newHeight = statusBarHeight + bottomMargin
        }
        settings.currentHeight = newHeight
        animator.cancel()
        updateHeight(newHeight)
    }

    /**
     * Makes the panel pass touches through to the apps below before refreshing both views.
     */
    private fun onApplyClick() {
        addTouchFlags()
        windowManager.updateViewLayout(topBar, barParams)

        bottomBar.updateVisibility()
        topBar.refresh()
    }

    /**
     * StaticService and the widgets are refreshed after detach has cleared the on flag.
     */
    private fun onCloseClick() {
        detach()
        StaticService.initialize(context)
        WidgetUpdater.updateSecureScreenWidgets(context)
    }

    /**
     * The order of checks picks the target. Without read permission, the permission dialog opens;
     * with permission but zero media items, the empty-gallery dialog opens; otherwise the image
     * grid opens. NEW_TASK is required to start an activity from a non-activity context.
     */
    private fun onPictureClick() {
        val cls = if (StoragePermissions().hasReadStoragePermission(context)) {
            if (PrivateGalleryUtils.countMediaItems(context) > 0) {
                SecureLoadImageGridActivity::class.java
            } else {
                SecureScreenEmptyGalleryDialogActivity::class.java
            }
        } else {
            SecureScreenStoragePermissionDialogActivity::class.java
        }
        val intent = Intent(context, cls).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            setPackage(context.packageName)
        }
        context.startActivity(intent)

        // GONE hides both views while their windows stay attached, and the companion flag records
        // that the picture flow hid them.
        topBar.visibility = View.GONE
        bottomBar.visibility = View.GONE

        _isShown = true
    }

    /**
     * SecureScreen animates back to the saved height and BlueLight grows to the full screen
     * height. The saved height is left unchanged, so switching back restores it.
     */
    private fun onMenuChange(menu: ScreenMode) {
        val height = when (menu) {
            ScreenMode.SecureScreen -> settings.currentHeight
            ScreenMode.BlueLight -> ScreenSize.getScreenSize(context).y
        }
        animateToHeight(height)
        StaticService.initialize(context)
        WidgetUpdater.updateSecureScreenWidgets(context)
    }

    /**
     * Applies the drag delta and saves it without the screen and status bar clamps that onBarDrag
     * uses.
     */
    private fun onBottomDrag(height: Int) {
        val newHeight = barParams.height + height
        settings.currentHeight = newHeight
        animator.cancel()
        updateHeight(newHeight)
    }

    /**
     * Returns the panel to its editing state: the top view's mode is restored, the bar is hidden
     * and the panel becomes touchable again.
     */
    private fun onSettingClick() {
        topBar.restoreMode()

        bottomBar.hide()

        clearTouchFlags()
        windowManager.updateViewLayout(topBar, barParams)
        windowManager.updateViewLayout(bottomBar, bottomParams)
    }

    @SuppressLint("InternalInsetResource")
    private fun getNavBarHeight(hasNavBar: Boolean): Int {
        var height = 0
        if (hasNavBar) {
            val resourceId = context.resources.getIdentifier(
                "navigation_bar_height", "dimen", "android"
            )
            if (resourceId > 0) {
                height = context.resources.getDimensionPixelSize(resourceId)
            }
        }

        return height
    }

    @SuppressLint("InternalInsetResource")
    private fun getStatusBarHeight(): Int {
        val resourceId = context.resources.getIdentifier(
            "status_bar_height", "dimen", "android"
        )
        return if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    /**
     * Called by the orientation listener with whether the device is in portrait. It recomputes the
     * sizes and then jumps straight to the mode's target height without animating.
     */
    private fun onScreenRefresh(hasNavBar: Boolean) {
        screenHeight = ScreenSize.getScreenSize(context).y
        navBarHeight = getNavBarHeight(hasNavBar)
        statusBarHeight = getStatusBarHeight()

        val targetY = when (settings.menuMode) {
            ScreenMode.SecureScreen -> settings.currentHeight
            ScreenMode.BlueLight -> ScreenSize.getScreenSize(context).y
        }
        animator.cancel()
        updateHeight(targetY)
        topBar.updateInsetMargins()
    }

    private fun addTouchFlags() {
        with(barParams) {
            flags = flags or FLAG_NOT_TOUCHABLE
            flags = flags or FLAG_SPLIT_TOUCH
        }
    }

    /**
     * All steps share one try. An exception from any step, such as removing a view that is not
     * attached, skips the steps after it and is only logged as a warning.
     */
    fun detach() {
        try {
            animator.cancel()
            windowManager.removeView(topBar)
            windowManager.removeView(bottomBar)
            settings.isSecureScreenOn = false

            screenReceiver.stopListening()
        } catch (e: Exception) {
            VmdLogger.warn { e.message.toString() }
        }
    }

    fun show() {
        // Each show starts with the panel touchable.
        clearTouchFlags()
        // Order matters. An on flag means the windows are already attached, so their layouts are
        // updated and they are made visible. GONE means they were hidden by onPictureClick.
        // Otherwise this is the first attach.
        when {
            settings.isSecureScreenOn -> {
                topBar.visibility = View.VISIBLE
                bottomBar.visibility = View.VISIBLE
                windowManager.updateViewLayout(topBar, barParams)
                windowManager.updateViewLayout(bottomBar, bottomParams)
            }
            topBar.visibility == View.GONE -> {
                topBar.visibility = View.VISIBLE
                bottomBar.visibility = View.VISIBLE
            }
            else -> {
                windowManager.addView(topBar, barParams)
                windowManager.addView(bottomBar, bottomParams)
            }
        }
        // Whichever branch ran, the views are reset to the editing state and the height is applied
        // at once for the current mode.
        topBar.restoreMode()
        bottomBar.hide()
        when (settings.menuMode) {
            ScreenMode.SecureScreen -> {
                animator.cancel()
                updateHeight(settings.currentHeight)
            }
            ScreenMode.BlueLight -> {
                animator.cancel()
                updateHeight(ScreenSize.getScreenSize(context).y)
            }
        }
        // Set last, so the next call to show takes the update branch rather than adding the
        // windows again.
        settings.isSecureScreenOn = true
        screenReceiver.startListening(context, ::onScreenRefresh)
    }

    /**
     * Only forwards to the top view.
     */
    fun refreshBar() {
        topBar.showBlueLight()
    }

    companion object {
        /**
         * Set true by onPictureClick; it is cleared only through setShown.
         */
        private var _isShown = false

        fun isShown(): Boolean {
            return _isShown
        }

        fun setShown(value: Boolean) {
            _isShown = value
        }
    }
}
