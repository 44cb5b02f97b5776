/*
 * A custom ConstraintLayout that inflates the secure-screen layout and switches it between two
 * modes, secure screen and blue light. Taps and changes in the child views update a shared
 * SecureScreenSettings and the background preview, and then reach the host through the public
 * callback properties. One FloatAnimator reveals or collapses the blue-light controller by driving
 * the spacer height and the controller alpha together. The host calls restoreMode or a show method
 * to open the controls, refresh to hide them again, and updateInsetMargins to keep the sides
 * clear.
 */
package com.telsarix.v3mobilesecurity.renbero.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import app.ui.binding.SecureScreenLayoutBinding
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.renbero.receiver.SecureScreenBlueLightSettingReceiver
import com.telsarix.v3mobilesecurity.renbero.utils.FloatAnimator
import com.telsarix.v3mobilesecurity.utils.DensityConverter
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import app.renbero.prefs.BackgroundPattern
import app.renbero.prefs.ScreenMode
import app.renbero.prefs.SecureScreenSettings

@SuppressLint("ClickableViewAccessibility")
class SecureScreenView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context, attrs, defStyleAttr, R.style.secureScreenViewStyle
) {
    /**
     * View.inflate attaches the themed layout to this view and returns this view as the root, so
     * the binding is built against this view.
     */
    val binding = SecureScreenLayoutBinding.bind(
        inflate(
            ContextThemeWrapper(context, R.style.secureScreenViewStyle),
            R.layout.secureScreenLayout,
            this
        )
    )

    /**
     * Holds -1 until the first ACTION_DOWN, so a MOVE with no DOWN before it would report y + 1 as
     * its delta.
     */
    private var lastY: Int = -1
    /**
     * Shared by every handler below: the menu, theme, blue-light and auto-launch handlers write
     * it, and the show and refresh methods read it back.
     */
    private var settings = SecureScreenSettings(context)
    private val animator = FloatAnimator()

    /**
     * Each callback defaults to a no-op, so the host can assign only the ones it needs. Each one
     * runs after this view has applied its own changes.
     */
    var onBarDrag: (Int) -> Unit = ::noOpBarDrag
    var onCloseClick: () -> Unit = ::noOpClose
    var onApplyClick: () -> Unit = ::noOpApply
    var onPictureClick: () -> Unit = ::noOpPicture
    var onMenuChange: (ScreenMode) -> Unit = ::noOpMenuChange

    /**
     * The menu view starts on the stored menuMode, so it matches restoreMode when the host calls
     * it.
     */
    init {
        binding.controlBar.setOnTouchListener(::onBarTouch)

        binding.menuView.setMenu(settings.menuMode)
        binding.menuView.onMenuClick = ::onMenuClick

        binding.timePickerDialog.onTimeSettingCallback = ::updateTimeText
        binding.blueLightController.onAutoLaunchSwitchChanged = { onAutoLaunchChanged(context, it) }
        binding.blueLightController.onAutoLaunchSwitchHeightChanged = { onAutoLaunchHeightChanged(context) }
        binding.blueLightController.onTimeButtonCallback = ::showTimeSetting

        binding.settingPanel.onCloseClick = { handleCloseClick(context) }
        binding.settingPanel.onApplyClick = { handleApplyClick(context) }
        binding.settingPanel.onSecureScreenClick = ::onThemeSelected
        // The values from the blue-light pattern and the seek bar are converted with toInt before
        // they reach the handlers below.
        binding.settingPanel.onBlueLightClick = { onBlueLightChanged(it.toInt()) }
        binding.settingPanel.onSeekBarChange = { onSeekBarChanged(it.toInt()) }
    }

    private fun showTimeSetting(){
        binding.timePickerDialog.visibility = VISIBLE
    }

    /**
     * Schedules or cancels the alarms from the current auto-start flag before telling the host. A
     * switch toggled in the panel then takes effect whichever button closes it.
     */
    private fun handleCloseClick(context: Context) {
        updateBlueLightReceiver(context)
        onCloseClick()
    }

    private fun handleApplyClick(context: Context) {
        updateBlueLightReceiver(context)
        onApplyClick()
    }

    /**
     * The Custom pattern is only stored, and the choice of picture is handed to the host through
     * onPictureClick. Any other pattern repaints at once and then reapplies the stored seek bar
     * alpha.
     */
    private fun onThemeSelected(renbeRoTheme: BackgroundPattern) {
        settings.backgroundPattern = renbeRoTheme
        if (renbeRoTheme == BackgroundPattern.Custom) {
            onPictureClick()
        } else {
            binding.backgroundScreen.setSecureScreen(renbeRoTheme)
            binding.backgroundScreen.setAlpha(settings.seekbarValue)
        }
    }

    private fun onBlueLightChanged(pattern: Int) {
        settings.blueLightPattern = pattern
        binding.backgroundScreen.setBlueLight(pattern)
        binding.backgroundScreen.setAlpha(settings.seekbarValue)
    }

    /**
     * Only previews the value. settings.seekbarValue is not written here, so the next refresh,
     * pattern change or mode switch brings back the stored value.
     */
    private fun onSeekBarChanged(value: Int) {
        binding.backgroundScreen.setAlpha(value)
    }

    // Dragging the control bar reports the vertical distance moved since the last event.
    private fun onBarTouch(view: View, event: MotionEvent): Boolean {
        // rawY is in screen coordinates, so the delta is not thrown off when the bar moves under
        // the finger. For example, DOWN at 500 then MOVE to 520 reports +20, and a later MOVE to
        // 510 reports -10. Returning true consumes DOWN so that the MOVE events keep coming, while
        // UP and CANCEL leave lastY as it is.
        val y = event.rawY.toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastY = y
            }

            MotionEvent.ACTION_MOVE -> {
                onBarDrag(y - lastY)
                lastY = y
            }
        }
        return true
    }

    /**
     * Stores the mode before switching views, so onMenuChange sees settings already updated.
     */
    private fun onMenuClick(menu: ScreenMode) {
        settings.menuMode = menu
        when (menu) {
            ScreenMode.SecureScreen -> showSecureScreen()
            ScreenMode.BlueLight -> showBlueLight()
        }
        onMenuChange(menu)
    }

    private fun updateTimeText() {
        binding.blueLightController.setTimeText(binding.timePickerDialog.timeString)
    }

    private fun onAutoLaunchChanged(context: Context, isChecked: Boolean) {
        settings.isAutoStartEnabled = isChecked
        updateBlueLightReceiver(context)
    }

    /**
     * Assigns the height on the existing layout params without updateLayoutParams, so no new
     * layout pass is requested here. For example, a 200px controller plus a 20px offset gives 220.
     */
    private fun onAutoLaunchHeightChanged(context: Context){
        binding.menuViewAnimHeight.layoutParams.height =
            (binding.blueLightController.height + DensityConverter.toPx(
                context,
                10f
            )).toInt()
    }

    private fun noOpBarDrag(dy: Int) {}
    private fun noOpClose() {}
    private fun noOpApply() {}
    private fun noOpPicture() {}
    private fun noOpMenuChange(it: ScreenMode) {}

    /**
     * Called on each animation frame, so the height grows with progress. The +1 keeps it from
     * reaching zero: at progress 0.5 with a full height of 220, the height is 111.
     */
    private fun blueLightFrame(progress: Float) {
        binding.menuViewAnimHeight.updateLayoutParams {
            height =
                ((binding.blueLightController.height + DensityConverter.toPx(
                    context,
                    10f
                )) * progress).toInt() + 1
        }
        binding.blueLightController.alpha = progress
    }

    /**
     * Ignores progress and pins the exact full height, without the +1, and full opacity.
     */
    private fun blueLightEnd(progress: Float) {
        binding.menuViewAnimHeight.updateLayoutParams {
            height =
                (binding.blueLightController.height + DensityConverter.toPx(
                    context,
                    10f
                )).toInt()
        }
        binding.blueLightController.alpha = 1f
    }

    private fun secureScreenModeTag() = "setSecureScreenMode"

    /**
     * Uses the same formula as blueLightFrame, applied as progress falls toward 0.
     */
    private fun secureScreenFrame(progress: Float) {
        binding.menuViewAnimHeight.updateLayoutParams {
            height =
                ((binding.blueLightController.height + DensityConverter.toPx(
                    context,
                    10f
                )) * progress).toInt() + 1
        }
        binding.blueLightController.alpha = progress
    }

    /**
     * Collapses the spacer to 1px and sets the controller to INVISIBLE, not GONE. The controller
     * keeps its measured height, which the next reveal reads.
     */
    private fun secureScreenEnd(progress: Float) {
        binding.menuViewAnimHeight.updateLayoutParams {
            height = 1
        }
        binding.blueLightController.alpha = 0f
        binding.blueLightController.visibility = INVISIBLE
    }

    /**
     * Reads the flag that onAutoLaunchChanged wrote, so each call either schedules the alarms or
     * cancels them.
     */
    private fun updateBlueLightReceiver(context: Context) {
        if (settings.isAutoStartEnabled) {
            SecureScreenBlueLightSettingReceiver.scheduleAlarms(context)
        } else {
            SecureScreenBlueLightSettingReceiver.cancelAlarms(context)
        }
    }

    fun showBlueLight() {
        binding.menuView.visibility = VISIBLE
        binding.settingPanel.visibility = VISIBLE
        binding.settingPanel.bindState()

        // Made visible before the animation starts, so its frames can be seen.
        binding.blueLightController.visibility = VISIBLE
        // Starts from the current alpha, so a collapse cut short resumes from where it stopped.
        // The third argument is the distance left to 1, for example 0.25 when the alpha is 0.75.
        animator.animate(binding.blueLightController.alpha ,1f ,1f - binding.blueLightController.alpha, ::blueLightFrame ,::blueLightEnd)
        binding.blueLightController.setTimeText(binding.timePickerDialog.timeString)

        // Binding the menu may change the background, so the stored alpha is applied after it.
        binding.backgroundScreen.bindMenu(settings, ScreenMode.BlueLight)
        binding.backgroundScreen.setAlpha(settings.seekbarValue)
        binding.controlBar.visibility = GONE
    }

    /**
     * Hides every control and leaves only the background for the stored mode. The drag bar is
     * shown only in secure-screen mode.
     */
    fun refresh() {
        binding.menuView.visibility = GONE
        binding.settingPanel.visibility = GONE
        binding.blueLightController.visibility = GONE

        binding.backgroundScreen.bindMenu(settings, settings.menuMode)
        binding.backgroundScreen.setAlpha(settings.seekbarValue)
        binding.controlBar.visibility = if (settings.menuMode == ScreenMode.SecureScreen) VISIBLE else GONE
    }

    fun restoreMode() {
        if (settings.menuMode == ScreenMode.SecureScreen) {
            showSecureScreen()
        } else {
            showBlueLight()
        }
    }

    fun showSecureScreen() {
        VmdLogger.log { secureScreenModeTag() }

        binding.menuView.visibility = VISIBLE
        binding.settingPanel.visibility = VISIBLE
        binding.settingPanel.bindState()

        // Animates from the current alpha down to 0, passing that alpha as the distance to cover.
        animator.animate(binding.blueLightController.alpha,0f ,binding.blueLightController.alpha, ::secureScreenFrame ,::secureScreenEnd)

        binding.backgroundScreen.bindMenu(settings, ScreenMode.SecureScreen)
        binding.backgroundScreen.setAlpha(settings.seekbarValue)
        // Unlike blue-light mode, the drag bar stays visible here, so onBarDrag can fire.
        binding.controlBar.visibility = VISIBLE
    }

    // Keeps the side margins clear of system bars and display cutouts.
    fun updateInsetMargins() {
        VmdLogger.log("updateLeftRightInsetMargin")
        val windowManager = context.getSystemService(WindowManager::class.java)
        // Window metrics exist only on API 30 and later. On older versions the margins keep their
        // layout values.
        if (Build.VERSION_CODES.R <= Build.VERSION.SDK_INT) {
            val windowMetrics = windowManager.currentWindowMetrics

            val systemBarInsets = windowMetrics.windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val cutoutInsets = windowMetrics.windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout())

            // The set holds one element if both insets are equal. maxOf then takes the larger
            // value per side, so a right bar inset of 0 and a right cutout of 80 give 80.
            val insets = setOf(
                systemBarInsets,
                cutoutInsets
            )

            // rightMargin and leftMargin are spacer views whose margins push the content inward.
            binding.rightMargin.updateLayoutParams<ViewGroup.MarginLayoutParams> { rightMargin = insets.maxOf { it.right } }

            binding.leftMargin.updateLayoutParams<ViewGroup.MarginLayoutParams> { leftMargin = insets.maxOf { it.left } }
        }
    }
}
