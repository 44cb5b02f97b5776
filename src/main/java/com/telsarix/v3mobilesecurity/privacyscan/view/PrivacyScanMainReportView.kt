/*
 * Shows a summary of three counts (passport, rsdReg and driver licence) as a total, one percentage
 * progress bar per count and a formatted label per count. Each constructor inflates the layout and
 * calls updateCounts(0, 0, 0), so zeros are shown until a caller supplies data. Clicks on this
 * view go to the inner report button, and setNewIconVisible toggles a title badge.
 */
package com.telsarix.v3mobilesecurity.privacyscan.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.PrivScanMainReportBinding
import com.telsarix.v3mobilesecurity.R

class PrivacyScanMainReportView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflateBinding()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateBinding()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflateBinding()
    }

    private lateinit var binding :PrivScanMainReportBinding

    private fun inflateBinding() {
        val inflater = LayoutInflater.from(context)

        binding = PrivScanMainReportBinding.inflate(inflater, this, true)
        updateCounts(0, 0, 0)
    }

    @SuppressLint("SetTextI18n")
    fun updateCounts(passportCount: Int, rsdRegCount: Int, driverLicenceCount: Int) {

        val total = passportCount + rsdRegCount + driverLicenceCount
        // The divisor avoids division by zero. When all counts are 0, each bar gets 0 / 1 = 0.
        val divisor = if (total == 0) 1 else total

        binding.titleNumber.text = "$total"

        // Percentages are truncated, not rounded. Counts of 1, 1 and 1 give 33 on each bar, which
        // adds up to 99 rather than 100.
        binding.passportProgress.progress = (passportCount / divisor.toFloat() * 100f).toInt()
        binding.rsdRegProgress.progress = (rsdRegCount / divisor.toFloat() * 100f).toInt()
        binding.driverProgress.progress = (driverLicenceCount / divisor.toFloat() * 100f).toInt()

        // The count_format string resource is passed through String.format with a single Int
        // argument.
        binding.passportCount.text = context.getString(R.string.count_format).format(passportCount)
        binding.rsdRegCount.text = context.getString(R.string.count_format).format(rsdRegCount)
        binding.driverCount.text = context.getString(R.string.count_format).format(driverLicenceCount)
    }

    fun setNewIconVisible(visible: Boolean) {

        // GONE removes the badge from layout, so nearby constrained views may shift when it is
        // hidden.
        binding.titleNewIcon.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Listeners go to mainReportButton rather than to this view, so only that button reacts to
     * clicks. Passing null clears the button's listener.
     */
    override fun setOnClickListener(clickListener: OnClickListener?) {
        binding.mainReportButton.setOnClickListener(clickListener)
    }

}
