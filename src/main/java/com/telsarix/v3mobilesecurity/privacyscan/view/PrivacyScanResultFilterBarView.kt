/*
 * Custom bar above the privacy scan results that shows either a filter and selection row or a
 * single line of description text. updateMode reduces three flags to one FilterMode, and setMode
 * shows or hides the bound child views for that mode. setCountText and setEnableSelectionButton
 * change the row's label and the selection button's state. Clicks on the filter and selection
 * buttons go to lambdas that callers replace with the setters; the click handlers read those
 * fields at click time, so a setter can be called at any point.
 */
package com.telsarix.v3mobilesecurity.privacyscan.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.ui.binding.FilterBarBinding
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.privacyscan.PrivacyPrefs

class PrivacyScanResultFilterBarView : ConstraintLayout {

    private lateinit var binding: FilterBarBinding

    private var selectionEnabled: Boolean = false

    /**
     * Starts as Selection, which differs from the setMode(SelectionFilter) call in setupViews, so
     * that call passes setMode's equality check and applies its visibilities; an equal starting
     * value would leave the views as the layout inflated them.
     */
    private var currentMode = FilterMode.Selection

    /**
     * Holds the last text built by setCountText: the label followed by the count in parentheses.
     * It stays empty until that method is first called.
     */
    private var countLabel: String = ""

    /**
     * Empty default, so a click before setFilterClickListener does nothing.
     */
    private var filterClickListener: () -> Unit = {

    }
    private var selectionClickListener: () -> Unit = {

    }

    enum class FilterMode {
        Empty,
        Selection,
        SelectionFilter,
        DescriptionOrange,
        DescriptionGray
    }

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
        // Every constructor calls this, so binding is set before any public method can run.
        binding = FilterBarBinding.inflate(LayoutInflater.from(context), this, true)
        binding.filterButton.setOnClickListener {
            filterClickListener()
        }
        binding.filterSelectionButton.setOnClickListener {
            selectionClickListener()
        }
        setMode(FilterMode.SelectionFilter)
    }

    fun updateMode(
        isDescriptionMode: Boolean,
        isOrangeDescription: Boolean,
        isEmptyResult: Boolean
    ) {
        // Description mode takes priority. Outside it, the orange flag picks SelectionFilter, and
        // isEmptyResult counts only when both other flags are false. For example, (false, false,
        // true) gives Empty, but (false, true, true) gives SelectionFilter.
        val nextMode = when {
            isDescriptionMode && isOrangeDescription -> FilterMode.DescriptionOrange
            isDescriptionMode && !isOrangeDescription -> FilterMode.DescriptionGray
            !isDescriptionMode && isOrangeDescription -> FilterMode.SelectionFilter
            !isDescriptionMode && !isOrangeDescription && isEmptyResult -> FilterMode.Empty
            else -> FilterMode.Selection
        }
        setMode(nextMode)
    }


    fun setCountText(@PrivacyPrefs.Companion.ScanModeAnnotation scanMode: Int, count: Int) {
        // Scan modes 100, 101 and 102 each have their own label, and any other value falls back to
        // the default label.
        val textResId = when (scanMode) {
            100 -> {
                R.string.filterLabelMode100
            }

            101 -> {
                R.string.filterLabelMode101
            }

            102 -> {
                R.string.filterLabelMode102
            }

            else -> {
                R.string.filterLabelDefault
            }
        }
        // For example, a count of 7 appends " (7)" to the chosen label.
        countLabel = context.getString(textResId) + " ($count)"
        binding.filterText.setText(countLabel)
    }

    fun setEnableSelectionButton(enable: Boolean) {
        selectionEnabled = enable

        val color = if (selectionEnabled) {
            context.getColor(R.color.selectionTextEnabled)
        } else {
            context.getColor(R.color.selectionTextDisabled)
        }

        binding.filterSelectionText.setTextColor(color)
        // Disabling the button also keeps its clicks from reaching selectionClickListener, not
        // just the text color.
        binding.filterSelectionButton.isEnabled = selectionEnabled
    }

    fun setFilterClickListener(listener: () -> Unit) {
        filterClickListener = listener
    }

    fun setMode(mode: FilterMode) {
        // A call with the current mode returns here without touching any view.
        if (currentMode == mode)
            return
        currentMode = mode
        when (currentMode) {
            FilterMode.Selection -> {
                binding.filterBarDescriptionText.isVisible = false
                binding.filterContainer.isVisible = true
                binding.filterText.isVisible = false
                binding.filterArrowIcon.isVisible = false
                binding.filterButton.isVisible = false
            }

            FilterMode.SelectionFilter -> {
                binding.filterBarDescriptionText.isVisible = false
                binding.filterContainer.isVisible = true
                binding.filterText.isVisible = true
                binding.filterArrowIcon.isVisible = true
                binding.filterButton.isVisible = true
            }

            // Both description modes hide the whole container and leave filterText, the arrow and
            // the filter button as they were; the Selection modes set those again when the
            // container is shown.
            FilterMode.DescriptionOrange -> {
                binding.filterBarDescriptionText.isVisible = true
                binding.filterContainer.isVisible = false
                binding.filterBarDescriptionText.setText(R.string.filterDescriptionOrange)
                binding.filterBarDescriptionText.setTextColor(context.getColor(R.color.descriptionOrange))
            }

            FilterMode.DescriptionGray -> {
                binding.filterBarDescriptionText.isVisible = true
                binding.filterContainer.isVisible = false
                binding.filterBarDescriptionText.setText(R.string.filterDescriptionGray)
                binding.filterBarDescriptionText.setTextColor(context.getColor(R.color.descriptionGray))
            }

            // Hides both the description and the container, so nothing from this binding is
            // visible.
            FilterMode.Empty -> {
                binding.filterBarDescriptionText.isVisible = false
                binding.filterContainer.isVisible = false
            }
        }
    }

    fun setSelectionClickListener(listener: () -> Unit) {
        selectionClickListener = listener
    }
}
