/*
 * A two-option mode menu whose selection highlight slides between halves: a checkbox click first
 * moves the highlight with setMenu and then reports the mode through onMenuClick. setMenu asks
 * FloatAnimator to run from the current guidelinePercent to the target, and both each step and the
 * final value are written to two guidelines held half a width apart.
 */
package com.telsarix.v3mobilesecurity.renbero.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.renbero.prefs.ScreenMode
import app.ui.binding.SecureScreenSettingBinding
import com.telsarix.v3mobilesecurity.renbero.utils.FloatAnimator

class SecureScreenMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = SecureScreenSettingBinding.inflate(LayoutInflater.from(context), this, true)
    var onMenuClick: (ScreenMode) -> Unit = ::ignoreMenuClick
    private val animator = FloatAnimator()
    /**
     * Position of the start guideline; the end guideline sits 0.5 further, so 0.0 spans 0 to 0.5
     * and 0.5 spans 0.5 to 1.0.
     */
    private var guidelinePercent = 0.0F
    init {
        binding.secureScreenCheckBox.setOnClickListener(::onSecureScreenClicked)
        binding.blueLightCheckBox.setOnClickListener(::onBlueLightClicked)
    }
    private fun onSecureScreenClicked(v: View) {
        setMenu(ScreenMode.SecureScreen)
        onMenuClick(ScreenMode.SecureScreen)
    }
    private fun onBlueLightClicked(v: View) {
        setMenu(ScreenMode.BlueLight)
        onMenuClick(ScreenMode.BlueLight)
    }
    private fun ignoreMenuClick(mode: ScreenMode) {}
    private fun updateGuidelines(value: Float) {
        guidelinePercent = value
        binding.selectionGuideStart.setGuidelinePercent(guidelinePercent)
        binding.selectionGuideEnd.setGuidelinePercent(guidelinePercent + 0.5F)
    }
    /**
     * Completion snaps to the value passed first, which setMenu makes the exact target, and not to
     * the value the animator reports.
     */
    private fun updateGuidelinesWithPair(value: Float, @Suppress("UNUSED_PARAMETER") dummy: Float) {
        guidelinePercent = value
        binding.selectionGuideStart.setGuidelinePercent(guidelinePercent)
        binding.selectionGuideEnd.setGuidelinePercent(guidelinePercent + 0.5F)
    }
    fun setMenu(menu: ScreenMode) {
        val targetValue = when (menu) {
            ScreenMode.SecureScreen -> 0.0F
            ScreenMode.BlueLight -> 0.5F
        }
        // The run starts from guidelinePercent, which each step updates, so a new selection made
        // mid-slide continues from where the highlight currently is.
        animator.animate(guidelinePercent, targetValue, onChange = ::updateGuidelines, onComplete = { value -> updateGuidelinesWithPair(targetValue, value) })
    }
}
