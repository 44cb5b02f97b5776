/*
 * Bar for one result type whose icon is one of four drawables chosen from two flags, active and
 * enabled. activate, deactivate and setButtonEnable each change one flag and then redraw through
 * updateView, while the orange dot is set on its own.
 */
package com.telsarix.v3mobilesecurity.privacyscan.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.ui.binding.ScanResultTypeBarBinding
import com.telsarix.v3mobilesecurity.R

class PrivacyScanResultTypeBarView : ConstraintLayout {

    private lateinit var binding: ScanResultTypeBarBinding

    /**
     * Both flags start true, but setupBinding does not call updateView, so the icon keeps the
     * layout's own background until one of the public methods runs.
     */
    private var isActive: Boolean = true
    private var buttonEnabled: Boolean = true

    constructor(context: Context) : super(context) {
        setupBinding()
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        setupBinding()
    }

    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attr,
        defStyleAttr
    ) {
        setupBinding()
    }

    private fun setupBinding() {
        binding = ScanResultTypeBarBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private fun updateView() {
        val resId = if (isActive) {
            if (buttonEnabled) {
                R.drawable.typeActiveEnabled
            } else {
                R.drawable.typeActiveDisabled
            }
        } else {
            if (buttonEnabled) {
                R.drawable.typeInactiveEnabled
            } else {
                R.drawable.typeInactiveDisabled
            }
        }
        binding.iconView.setBackgroundResource(resId)
        // The bottom view follows only the enabled flag, so an inactive but enabled bar still
        // shows it.
        binding.bottomView.isVisible = buttonEnabled
    }


    fun activate() {
        isActive = true
        updateView()
    }

    fun deactivate() {
        isActive = false
        updateView()
    }


    fun setButtonEnable(enable: Boolean) {
        buttonEnabled = enable
        updateView()
    }

    fun setNewDotVisible(visible: Boolean) {
        binding.orangeDot.isVisible = visible
    }
}
