/*
 * Formats chart axis text: positions 0 to 3 get the report axis string filled with a count from 4
 * down to 1, any other position gets the default label, and plain values print as whole numbers.
 */
package com.telsarix.v3mobilesecurity.report.fragment

import android.content.Context
import com.telsarix.v3mobilesecurity.R
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

internal class AxisLabelFormatter(val context: Context) : ValueFormatter() {
    private var lastIndex = 0

    // Columns 0..3 are labelled with a count running down from 4 to 1.
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        // toInt truncates toward zero, so 2.9 becomes 2 and is labelled with 2; lastIndex keeps
        // the last value seen by either method.
        lastIndex = value.toInt()
        return when (lastIndex) {
            0 -> String.format(context.getString(R.string.report_axis_label), 4)
            1 -> String.format(context.getString(R.string.report_axis_label), 3)
            2 -> String.format(context.getString(R.string.report_axis_label), 2)
            3 -> String.format(context.getString(R.string.report_axis_label), 1)
            else -> context.getString(R.string.report_axis_label_default)
        }
    }

    /**
     * Truncates the same way as getAxisLabel, so 3.7 prints as 3.
     */
    override fun getFormattedValue(value: Float): String {
        lastIndex = value.toInt()
        return lastIndex.toString()
    }
}
