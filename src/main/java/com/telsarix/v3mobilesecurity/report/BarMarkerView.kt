/*
 * Shows a chart marker popup for a highlighted stacked bar entry. It fills one text view with the
 * entry's first two stacked values, formatted through the HISTORY_DETAIL_CHART string, and hides
 * that view when their sum is zero or less. The chart calls refreshContent on each highlight, then
 * uses getOffset to place the marker centered above the touched point.
 */
package com.telsarix.v3mobilesecurity.report

import android.content.Context
import android.view.View
import android.widget.TextView
import com.telsarix.v3mobilesecurity.R
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import android.annotation.SuppressLint

/**
 * Custom implementation of the MarkerView.
 */
@SuppressLint("ViewConstructor")
class BarMarkerView(context: Context?) : MarkerView(context, R.layout.layout_markerview) {
    private val valueText: TextView? = findViewById(com.telsarix.v3mobilesecurity.R.id.marker_value)

    override fun refreshContent(e: Entry, highlight: Highlight) {
        val entry = e as BarEntry

        // Both values are truncated with toInt before summing, so stacks of 0.4 and 0.3 give 0 + 0
        // and the text is hidden.
        if (entry.yVals[0].toInt() + entry.yVals[1].toInt() <= 0) {
            valueText?.visibility = View.GONE
        } else {
            valueText?.visibility = View.VISIBLE
        }
        if (entry.yVals.isNotEmpty()) {
            valueText?.text = String.format(
                context.getString(R.string.HISTORY_DETAIL_CHART),
                entry.yVals[0].toInt(),
                entry.yVals[1].toInt()
            )
        }

        // The base call comes after the text and visibility change, so the marker is measured with
        // the updated content.
        super.refreshContent(entry, highlight)
    }

    override fun getOffset(): MPPointF {
        // Shifting left by half the width and up by the full height centers the marker over the
        // point with its bottom edge on it; a 120x40 marker is drawn at (-60, -40) from the point.
        return MPPointF(-(width / 2).toFloat(), -height.toFloat())
    }
}
