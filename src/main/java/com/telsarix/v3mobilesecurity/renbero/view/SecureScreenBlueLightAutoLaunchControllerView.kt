/*
 * A switch for automatic launch with a time row beneath it that fades in when on and out when off.
 * Each time the view becomes visible the switch is reloaded from SecureScreenSettings and the row
 * is animated to match. Every animation step also resizes a spacer under the switch and calls
 * onAutoLaunchSwitchHeightChanged, so a parent can follow the changing height. Switch and
 * time-button clicks go out through callbacks that default to no-ops.
 */
package com.telsarix.v3mobilesecurity.renbero.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.AutoLaunchTimeBinding
import app.renbero.prefs.SecureScreenSettings
import com.telsarix.v3mobilesecurity.renbero.utils.FloatAnimator
import com.telsarix.v3mobilesecurity.utils.DensityConverter

class SecureScreenBlueLightAutoLaunchControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = AutoLaunchTimeBinding.inflate(LayoutInflater.from(context), this, true).apply {
        autoLaunchSwitch.setOnClickListener { onSwitchClick() }
        timePickerButton.setOnClickListener { onTimeButtonClick() }
    }

    var onAutoLaunchSwitchChanged: (Boolean) -> Unit = ::ignoreSwitchChange
    var onTimeButtonCallback: () -> Unit = ::ignoreTimeClick
    var onAutoLaunchSwitchHeightChanged: () -> Unit = ::ignoreHeightChange

    fun setTimeText(text: String) {
        binding.timePickerText.text = text
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)

        // Only a change to VISIBLE reloads the stored state; hiding leaves the switch as it is.
        if (visibility != View.VISIBLE) return

        binding.autoLaunchSwitch.isChecked = SecureScreenSettings(context).isAutoStartEnabled
        applyAutoLaunchState()
    }

    private fun onSwitchClick() {
        applyAutoLaunchState()
        // The callback receives the new checked state after the fade has been started.
        onAutoLaunchSwitchChanged(binding.autoLaunchSwitch.isChecked)
    }

    private fun onTimeButtonClick() {
        onTimeButtonCallback()
    }

    private fun ignoreSwitchChange(checked: Boolean) {}
    private fun ignoreTimeClick() {}
    private fun ignoreHeightChange() {}

    private fun applyAutoLaunchState() {
        val checked = binding.autoLaunchSwitch.isChecked
        // The fade starts from the title's current alpha, so a second click during a fade reverses
        // from that point instead of jumping.
        val oldAlpha = binding.timeTitle.alpha

        // All three views are made visible first so a fade-out can be seen; onEnd hides them with
        // GONE once the switch is off.
        binding.timeTitle.visibility = View.VISIBLE
        binding.timePickerText.visibility = View.VISIBLE
        binding.timePickerButton.visibility = View.VISIBLE

        val endAlpha = if (checked) 1f else 0f
        // Example: alpha 0.5 with a 60px time text and 20dp at density 2 (40px) gives 0.5 × 100 =
        // 50, plus 1 is 51px; the +1 keeps the spacer at least 1px tall at alpha 0.
        val updater = { alpha: Float ->
            binding.timeTitle.alpha = alpha
            binding.timePickerText.alpha = alpha
            binding.timePickerButton.alpha = alpha

            // Space below the switch grows with the time row as it fades in.
            val layoutParams = binding.autoLaunchSwitchPosition.layoutParams
            layoutParams.height = (alpha * (binding.timePickerText.height + DensityConverter.toPx(context, 20f))).toInt() + 1
            binding.autoLaunchSwitchPosition.layoutParams = layoutParams

            onAutoLaunchSwitchHeightChanged()
        }

        // Sets the end values outright rather than relying on the last update step to have reached
        // them.
        val onEnd = { _: Float ->
            binding.timeTitle.alpha = endAlpha
            binding.timeTitle.visibility = if (checked) View.VISIBLE else View.GONE

            binding.timePickerText.alpha = endAlpha
            binding.timePickerText.visibility = if (checked) View.VISIBLE else View.GONE

            binding.timePickerButton.alpha = endAlpha
            binding.timePickerButton.visibility = if (checked) View.VISIBLE else View.GONE

            val layoutParams = binding.autoLaunchSwitchPosition.layoutParams
            layoutParams.height = (endAlpha * (binding.timePickerText.height + DensityConverter.toPx(context, 20f))).toInt() + 1
            binding.autoLaunchSwitchPosition.layoutParams = layoutParams

            onAutoLaunchSwitchHeightChanged()
        }

        animator.animate(oldAlpha, endAlpha, onChange = updater, onComplete = onEnd)
    }

    val animator = FloatAnimator()
}
