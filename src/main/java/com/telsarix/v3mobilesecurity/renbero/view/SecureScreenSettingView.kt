/*
 * A settings panel that forwards close, apply, pattern and blue-light choices to host callbacks
 * and keeps a seek bar level in SecureScreenSettings. bindState must run to show the stored
 * pattern, highlight and level, to pick which option layout is visible from the menu mode, and to
 * attach the seek bar listener; until then seek bar moves are not handled.
 */
package com.telsarix.v3mobilesecurity.renbero.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import app.renbero.prefs.BackgroundPattern
import app.renbero.prefs.ScreenMode
import app.renbero.prefs.SecureScreenSettings
import app.ui.binding.BlueLightSettingsBinding
import com.telsarix.v3mobilesecurity.R

class SecureScreenSettingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, R.style.THEME) {
    private val binding = BlueLightSettingsBinding.inflateWithParent(LayoutInflater.from(context), this, true)
    private val prefs = SecureScreenSettings(context)
    /**
     * All callbacks default to no-op functions, so an unassigned handler drops its event.
     */
    var onSecureScreenClick: (BackgroundPattern) -> Unit = ::ignoreSecureScreenClick
    var onBlueLightClick: (Int) -> Unit = ::ignoreBlueLightProgress
    var onSeekBarChange: (Int) -> Unit = ::ignoreSeekBarChange
    var onCloseClick: () -> Unit = ::ignoreClose
    var onApplyClick: () -> Unit = ::ignoreApply

    init {
        binding.closeButton.setOnClickListener(::onCloseClicked)
        binding.applyButton.setOnClickListener(::onApplyClicked)
        binding.backgroundLayout.onClickSetting = ::onSecureScreenSelected
        binding.blueLightLayout.onClickSetting = ::onBlueLightProgress
    }

    private fun onCloseClicked(v: View) {
        onCloseClick()
    }

    private fun onApplyClicked(v: View) {
        onApplyClick()
    }

    private fun onSecureScreenSelected(background: BackgroundPattern) {
        onSecureScreenClick(background)
    }

    private fun onBlueLightProgress(progress: Int) {
        onBlueLightClick(progress)
    }

    private fun ignoreClose() {}
    private fun ignoreApply() {}
    private fun ignoreSecureScreenClick(background: BackgroundPattern) {}
    private fun ignoreBlueLightProgress(progress: Int) {}
    private fun ignoreSeekBarChange(progress: Int) {}
    private fun onSeekBarProgress(progress: Int) {
        if (prefs.menuMode == ScreenMode.BlueLight) {
            // Blue light mode keeps the level between 2 and 8
            val value = if (progress < 2) 2 else if (progress > 8) 8 else progress
            // Writing the clamped value back keeps the thumb in range, e.g. a drag to 10 snaps to
            // 8 and a drag to 1 snaps to 2.
            binding.seekBar.progress = value
            prefs.seekbarValue = value
        } else {
            // Other modes store the raw progress without clamping.
            prefs.seekbarValue = progress
        }
        // Receives the value shown on the seek bar, clamped in blue light mode; the re-entrant call
        // from setting seekBar.progress reports the same value first.
        onSeekBarChange(binding.seekBar.progress)
    }

    fun bindState() {
        val menu = prefs.menuMode
        binding.backgroundLayout.applyTheme(prefs.backgroundPattern)
        // INVISIBLE rather than GONE keeps the hidden layout's space in the constraint layout.
        binding.backgroundLayout.visibility = if (menu == ScreenMode.SecureScreen) View.VISIBLE else View.INVISIBLE
        binding.blueLightLayout.highlightOption(prefs.blueLightPattern)
        binding.blueLightLayout.visibility = if (menu == ScreenMode.BlueLight) View.VISIBLE else View.INVISIBLE
        // Progress is loaded before the listener is attached, so restoring it does not call
        // onSeekBarProgress or rewrite prefs; each call replaces the previous listener.
        binding.seekBar.progress = prefs.seekbarValue
        binding.seekBar.setOnSeekBarChangeListener(SeekBarListener(::onSeekBarProgress))
    }

    /**
     * Forwards every progress change, whether from the user or from code, since fromUser is not
     * checked.
     */
    private class SeekBarListener(val progressChange: (Int) -> Unit) : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            progressChange(progress)
        }
        override fun onStartTrackingTouch(seekBar: SeekBar?) {
        }
        override fun onStopTrackingTouch(seekBar: SeekBar?) {
        }

    }
}
