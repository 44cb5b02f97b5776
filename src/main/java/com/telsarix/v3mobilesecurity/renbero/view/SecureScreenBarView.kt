/*
 * A draggable control bar: a touch on the bar reports each vertical move as a pixel delta through
 * onBarDrag, the setting button calls onSettingClick, and the bar shows or hides itself from the
 * menu mode stored in SecureScreenSettings.
 */
package com.telsarix.v3mobilesecurity.renbero.view

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import android.annotation.SuppressLint
import app.renbero.prefs.ScreenMode
import app.renbero.prefs.SecureScreenSettings
import app.ui.binding.ControlBarBinding
import com.telsarix.v3mobilesecurity.R

@SuppressLint("ClickableViewAccessibility")
class SecureScreenBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, R.style.THEME) {
    val binding = ControlBarBinding.bind(inflate(ContextThemeWrapper(context, R.style.THEME), R.layout.CONTROL_BAR, this))
    private var lastTouchY = -1
    /**
     * Both callbacks default to no-op functions, so events that arrive before a host assigns them
     * are dropped.
     */
    var onBarDrag: (Int) -> Unit = ::ignoreBarDrag
    var onSettingClick: () -> Unit = ::ignoreSettingClick
    private val prefs = SecureScreenSettings(context)

    init {
        binding.controlBar.setOnTouchListener(::onBarTouch)
        binding.settingButton.setOnClickListener(::onSettingButtonClicked)
    }

    private fun onBarTouch(v: View, event: MotionEvent): Boolean {
        // Screen-relative rawY keeps the delta independent of where the bar itself is drawn; e.g.
        // DOWN at 500 then MOVE to 520 gives onBarDrag(20), and a further MOVE to 510 gives
        // onBarDrag(-10).
        val y = event.rawY.toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchY = y
            }
            MotionEvent.ACTION_MOVE -> {
                onBarDrag(y - lastTouchY)
                lastTouchY = y
            }
        }
        // Returning true for every action consumes the gesture, so the bar keeps receiving the
        // MOVE events that follow the DOWN.
        return true
    }

    private fun onSettingButtonClicked(view: View) {
        onSettingClick()
    }

    private fun ignoreSettingClick() {}
    private fun ignoreBarDrag(dy: Int) {}

    fun updateVisibility() {
        val mode = prefs.menuMode
        when (mode) {
            ScreenMode.SecureScreen -> {
                // Show when menu mode is SecureScreen
                visibility = View.VISIBLE
            }
            ScreenMode.BlueLight -> {
                // Hide when menu mode is BlueLight
                visibility = View.GONE
            }
        }
    }

    fun hide() {
        visibility = View.GONE
    }
}
