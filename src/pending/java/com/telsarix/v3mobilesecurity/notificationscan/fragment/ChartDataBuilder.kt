/*
 * Turns a counts array into line-chart data, adding every count into the fragment's range along
 * the way and styling the data set with colors read through the fragment's context.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import android.content.Context
import androidx.core.content.ContextCompat
import com.telsarix.v3mobilesecurity.ResourceIds
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.n_2
import com.github.mikephil.charting.data.o_2

/** Build [n_2] from [counts], adding them to the fragment's total on the way. */
internal fun buildChartData(counts: IntArray, fragment: StatisticsFragment): n_2? {
    var monthCount = 0f
    val entries = ArrayList<Entry>()
    // Reversing puts the last array element at x = 0; for counts [3, 5, 7] the entries are (0,7),
    // (1,5), (2,3).
    for (value in counts.reversedArray()) {
        fragment.range += value
        entries.add(Entry(monthCount, value.toFloat()))
        monthCount += 1f
    }

    // Range is updated before this check, so without a context null is returned yet the total has
    // still grown.
    val context: Context = fragment.context ?: return null

    val dataSet = o_2(entries, "Noti count")
    dataSet.w1(ContextCompat.getColor(context, ResourceIds.ColorIds.chartLine))
    dataSet.l2(ContextCompat.getColor(context, ResourceIds.ColorIds.chartLine))
    dataSet.p2(ContextCompat.getColor(context, ResourceIds.ColorIds.chartHole))
    dataSet.M0(true)
    dataSet.c2(ContextCompat.getColor(context, ResourceIds.ColorIds.chartLine))
    dataSet.b2(25)
    dataSet.a(false)
    dataSet.N0(StatisticsFragment.WholeNumberFormatter())

    val chartData = n_2(dataSet)
    chartData.M(ContextCompat.getColor(context, ResourceIds.ColorIds.chartText))
    chartData.O(12f)
    return chartData
}
