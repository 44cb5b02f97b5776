/*
 * Toolbar for the scan results that shows either a plain bar with a back button or a selection bar
 * with a count, a select-all toggle, a close button and an optional more button. updateMode turns
 * two flags into a ToolbarMode, and setMode swaps the two bar groups. Button clicks go to lambdas
 * that callers replace through the setters. The select-all state in checked is shared by the click
 * handler and setCheck, while moreEnabled decides whether more clicks are passed on.
 */
package com.telsarix.v3mobilesecurity.privacyscan.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.ui.binding.SelectionToolbarBinding
import com.telsarix.v3mobilesecurity.R
import android.annotation.SuppressLint

@SuppressLint("SetTextI18n", "ViewConstructor")
class PrivacyScanResultToolbarView : ConstraintLayout {

    enum class ToolbarMode {
        Normal,
        Selection,
        SelectionMore
    }

    private lateinit var binding: SelectionToolbarBinding

    private var closeSelectionListener: () -> Unit = {
    }
    private var backClickListener: () -> Unit = {
    }
    private var moreClickListener: () -> Unit = {
    }
    /**
     * Receives the new select-all state after each press of the select-all button.
     */
    private var checkChangeListener: (checked: Boolean) -> Unit = { checked ->
    }

    /**
     * Flipped by the button and overwritten by setCheck, so the first click after construction
     * reports true.
     */
    private var checked: Boolean = false
    /**
     * Stays false until setEnableMoreIcon(true), so more clicks are dropped before then.
     */
    private var moreEnabled: Boolean = false

    /**
     * The setter writes to binding, so it works only after the constructor has run setupViews. The
     * text shows the plain number.
     */
    var selectionCount = 0
        set(value) {
            field = value
            binding.selectionCountText.text = selectionCount.toString()
        }

    /**
     * Starts as Selection so that setMode(Normal) in setupViews passes the equality check and
     * actually shows the normal bar.
     */
    private var currentMode = ToolbarMode.Selection

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setupViews()
    }

    private fun setupViews() {
        binding = SelectionToolbarBinding.inflate(LayoutInflater.from(context), this, true)
        setMode(ToolbarMode.Normal)
        binding.selectionAllButton.setOnClickListener {
            // Only the flag flips here; the icon is redrawn by setCheck, not by this click.
            checked = !checked
            checkChangeListener(checked)
        }
        binding.toolbarButton.setOnClickListener {
            backClickListener()
        }
        binding.selectionCloseButton.setOnClickListener {
            // Switching to Normal before notifying means the listener sees the normal bar already,
            // and a following updateMode(false, ...) returns early in setMode.
            setMode(ToolbarMode.Normal)
            closeSelectionListener()
        }
        binding.selectionMoreButton.setOnClickListener {
            // The button stays visible and clickable in SelectionMore; a disabled state only swaps
            // its icon and drops the click here.
            if (moreEnabled) {
                moreClickListener()
            }
        }
    }

    fun updateMode(isSelectionMode: Boolean, showMore: Boolean) {
        setMode(
            if (isSelectionMode) {
                // showMore counts only in selection mode; for example, (false, true) still gives
                // Normal.
                if (showMore) ToolbarMode.SelectionMore else ToolbarMode.Selection
            } else {
                ToolbarMode.Normal
            }
        )
    }

    fun setBackClickListener(listener: () -> Unit) {
        backClickListener = listener
    }

    fun setCheck(isChecked: Boolean) {
        checked = isChecked
        val resId = if (checked) {
            R.drawable.checkAllOn
        } else {
            R.drawable.checkAllOff
        }
        binding.selectionAllIcon.setBackgroundResource(resId)
    }

    fun setCheckChangeListener(listener: (checked: Boolean) -> Unit) {
        checkChangeListener = listener
    }

    fun setCloseSelectionListener(listener: () -> Unit) {
        closeSelectionListener = listener
    }

    fun setEnableMoreIcon(enable: Boolean) {
        moreEnabled = enable
        val resId = if (enable) {
            R.drawable.moreEnabled
        } else {
            R.drawable.moreDisabled
        }
        binding.selectionMoreIcon.setBackgroundResource(resId)
    }

    fun setMode(mode: ToolbarMode) {
        if (currentMode == mode)
            return
        currentMode = mode

        when (currentMode) {
            // Normal leaves the more button's visibility unchanged; both selection modes set it
            // again when the second bar returns.
            ToolbarMode.Normal -> {
                binding.toolBarType1.isVisible = true
                binding.toolBarType2.isVisible = false
            }

            ToolbarMode.Selection -> {
                binding.toolBarType1.isVisible = false
                binding.toolBarType2.isVisible = true
                binding.selectionMoreButton.isVisible = false
                binding.selectionMoreIcon.isVisible = false
            }

            ToolbarMode.SelectionMore -> {
                binding.toolBarType1.isVisible = false
                binding.toolBarType2.isVisible = true
                binding.selectionMoreButton.isVisible = true
                binding.selectionMoreIcon.isVisible = true
            }
        }
    }

    fun setMoreClickListener(listener: () -> Unit) {
        moreClickListener = listener
    }
}
