/*
 * Shows a line chart of daily notification counts and a list of per-package counts, and lets the
 * user tap installed packages to add or remove them from a stored block set. onViewCreated starts
 * loadChart and loadNotifications as separate coroutines. loadChart reads the daily counts off the
 * main thread, sums them into totalCount and configures the chart. loadNotifications joins the
 * chart job before passing totalCount to the adapter as its maximum, then builds one row per usage
 * record. selectedItems is loaded from NotificationScanPrefs, changed by onItemClick and written
 * back on an IO coroutine, while the loading flag makes taps do nothing until the list is built.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.notificationscan.NotificationScanPrefs
import com.telsarix.v3mobilesecurity.notificationscan.adapter.CountAdapter
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.ItemClickListener
import app.notification.NotificationPkgCount

@TrackedScreen(name = "17_05_00 MSG_CHART")
class NotificationScanStatisticsFragment : NotificationScanFragment(), ItemClickListener {
    private val adapter = CountAdapter()
    /**
     * Block set of package names; null until loadNotifications reads it from prefs, and
     * onItemClick creates a new set if it is still null.
     */
    private var selectedItems: MutableSet<String>? = null
    /**
     * Sum of all daily counts, written by loadChart; loadNotifications reads it only after joining
     * chartJob, so it holds the complete total.
     */
    private var totalCount = 0
    /**
     * True while loadNotifications is building the list; onItemClick ignores taps while it is set.
     */
    private var loading = false
    /**
     * Kept so loadNotifications can wait for the chart, which computes totalCount.
     */
    private var chartJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The listener is registered here so row taps reach onItemClick.
        adapter.setListener(this)
        return inflater.inflate(
            R.layout.notification_scan_statistics, container, false
        )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        chartJob = loadChart()
        view.findViewById<RecyclerView>(R.id.count_list).adapter = adapter
        loadNotifications()
        // Stale report records are deleted on IO, with no ordering against the chart or list
        // loads.
        launch(Dispatchers.IO) {
            val reportDbHandler = ReportDbHandler()
            reportDbHandler.deleteStaleRecords()
        }
    }


    internal class IntegerValueFormatter : ValueFormatter() {
        /**
         * Point labels drop the fraction: a y of 4.0 is shown as "4".
         */
        override fun getPointLabel(entry: Entry?): String {
            return "${entry?.getY()?.toInt()}"
        }
    }

    // Labels an x index as a day, counting back from index 13 (today)
    private class DateAxisFormatter(val context: Context) : ValueFormatter() {
        private val calendar: Calendar = Calendar.getInstance()
        private val dateFormat: SimpleDateFormat = SimpleDateFormat("M/d", Locale.getDefault())
        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            // The calendar is reset to now on every call, so earlier add calls do not pile up
            // across labels.
            calendar.timeInMillis = System.currentTimeMillis()
            // toInt truncates toward zero: x 13 gives offset 0 (today), x 12 gives 1 (yesterday),
            // and x 10 gives 3, formatted as the M/d date three days back.
            val offset = (13f - value).toInt()
            return when (offset) {
                0 -> {
                    context.getString(R.string.appwatch_noti_dup_today)
                }

                1 -> {
                    context.getString(R.string.appwatch_noti_dup_yesterday)
                }

                else -> {
                    calendar.add(Calendar.DAY_OF_MONTH, -offset)
                    dateFormat.format(calendar.time)
                }
            }
        }
    }

    private fun loadChart() = launch {
        // Reset before summing so a second run does not add onto the earlier total.
        totalCount = 0
        val data = withContext(Dispatchers.IO) {
            val reportDbHandler = ReportDbHandler()
            reportDbHandler.getDailyCounts()
        }
        val chartData = withContext(Dispatchers.Default) {
            val values: MutableList<Entry> = ArrayList()
            var index = 0f
            // Reversing places the first element of getDailyCounts at the highest x. With 14
            // entries, that element lands at x 13, which DateAxisFormatter labels as today.
            for (item in data.reversedArray()) {
                totalCount += item
                values.add(
                    Entry(index, item.toFloat())
                )
                index++
            }
            val set1 = LineDataSet(values, "Noti count")
            set1.setColor(ContextCompat.getColor(requireContext(), R.color.chart_line))
            set1.setCircleColor(ContextCompat.getColor(requireContext(), R.color.chart_line))
            set1.setCircleHoleColor(ContextCompat.getColor(requireContext(), R.color.chart_accent))
            set1.setDrawFilled(true)
            set1.setFillColor(ContextCompat.getColor(requireContext(), R.color.chart_line))
            // Alpha is on a 0 to 255 scale, so the area under the line is drawn faint.
            set1.setFillAlpha(25)
            set1.setHighlightEnabled(false)
            set1.setValueFormatter(IntegerValueFormatter())
            val lineData = LineData(set1)
            lineData.setValueTextColor(ContextCompat.getColor(requireContext(), R.color.chart_value))
            lineData.setValueTextSize(12f)
            lineData
        }
        val chart = view!!.findViewById<LineChart>(R.id.statistics_chart)
        chart?.xAxis?.let {
            it.setPosition(XAxis.XAxisPosition.BOTTOM)
            it.setTextColor(ContextCompat.getColor(requireContext(), R.color.chart_axis))
            it.setTextSize(12f)
            it.setDrawGridLines(false)
            it.setDrawAxisLine(false)
            it.setSpaceMin(0.2f)
            it.setSpaceMax(0.2f)
            it.setYOffset(10f)
            it.setValueFormatter(DateAxisFormatter(requireContext()))
        }
        chart?.axisLeft?.let {
            it.setDrawGridLines(false)
            it.setDrawLabels(false)
            it.setDrawAxisLine(false)
            it.setAxisMinimum(0f)
            // Two dashed guide lines mark thirds of the peak, but only when the peak is at least
            // 3. A peak of 9 gives lines at 3 and 6; a peak of 2 gives none.
            if (chartData.getYMax() >= 3f) {
                val div1 = chartData.getYMax() / 3
                val limitLine1 = LimitLine(div1)
                limitLine1.setLineColor(
                    ContextCompat.getColor(
                        requireContext(), R.color.chart_limit_line
                    )
                )
                limitLine1.enableDashedLine(10f, 10f, 0f)
                val limitLine2 = LimitLine(div1 * 2)
                limitLine2.setLineColor(
                    ContextCompat.getColor(
                        requireContext(), R.color.chart_limit_line
                    )
                )
                limitLine2.enableDashedLine(10f, 10f, 0f)
                it.addLimitLine(limitLine1)
                it.addLimitLine(limitLine2)
            }
        }
        chart?.axisRight?.let {
            it.setDrawGridLines(false)
            it.setDrawLabels(false)
            it.setDrawAxisLine(false)
            // Both y axes start at 0, and their labels, grid lines and axis lines are hidden.
            it.setAxisMinimum(0f)
        }
        chart?.legend?.setEnabled(false)
        chart?.setExtraLeftOffset(15f)
        chart?.setExtraRightOffset(15f)
        chart?.setExtraBottomOffset(3f)
        //Disable double-tap zoom
        chart?.setDoubleTapToZoomEnabled(false)
        //Hide the description
        chart?.description = null
        //set data
        chart?.data = chartData
        chart?.invalidate()
        // At most 7 x units show at once, and moving to x 14 scrolls to the right end, where the
        // latest days sit.
        chart?.setVisibleXRangeMaximum(7f)
        chart?.moveViewToX(14f)
    }

    private fun loadNotifications() = launch {
        loading = true
        // Pauses for 150 ms before reading usage data.
        delay(150)
        val usageData: List<NotificationPkgCount>? = withContext(Dispatchers.IO) {
            val reportDbHandler = ReportDbHandler()
            reportDbHandler.listUsageSince()
        }
        // The stored block set is read on IO; it provides the initial checked state of each row.
        selectedItems =
            withContext(Dispatchers.IO) { NotificationScanPrefs().getBlockPackageSet(context) }
        val deviceInfo = DeviceInfo()
        // Waits for loadChart to finish, so the maximum passed to the adapter is the full sum and
        // not a partial one.
        chartJob?.join()
        adapter.setMaxCount(totalCount)
        usageData?.forEach { usage ->
            val countData = withContext(Dispatchers.Default) {
                val pkgName = usage.packageName
                val isInstalled = deviceInfo.isPackageInstalled(context, pkgName)
                CountAdapter.CountData(
                    pkgName,
                    if (isInstalled) deviceInfo.getAppIcon(context, pkgName) else null,
                    if (isInstalled) deviceInfo.getAppLabel(context, pkgName) else pkgName,
                    isInstalled && selectedItems?.contains(pkgName) == true,
                    isInstalled,
                    usage.count
                )
            }
            // Rows are added one at a time, in the order that listUsageSince returned them.
            adapter.addItem(countData)
        }
        // The empty-list text shows when the usage data is null or empty, and is hidden otherwise.
        if (usageData.isNullOrEmpty()) {
            //empty List textView
            val emptyNotificationListTextView =
                view!!.findViewById<TextView>(R.id.empty_list_text)
            emptyNotificationListTextView?.visibility = View.VISIBLE
        } else {
            val emptyNotificationListTextView =
                view!!.findViewById<TextView>(R.id.empty_list_text)
            emptyNotificationListTextView?.visibility = View.GONE
        }
        // Taps are accepted again only now that every row has been added.
        loading = false
    }

    override fun onItemClick(view: View, position: Int) {
        // Taps during loading are dropped, because selectedItems may not be loaded yet.
        if (loading) {
            return
        }
        // Rows for packages that are not installed cannot be toggled.
        if (!adapter.isItemInstalled(position)) {
            return
        }
        // toggleBlocked returns the package name of the row, or null; on null, nothing else
        // changes and nothing is saved.
        val packageName = adapter.toggleBlocked(position)
        packageName?.let {
            val pkgSet = selectedItems
            if (pkgSet != null) {
                // Membership is flipped: a package already in the set is removed, and any other
                // package is added. A toast shows the app label either way.
                if (pkgSet.contains(packageName)) {
                    pkgSet.remove(packageName)
                    launch {
                        Toast.makeText(
                            requireContext(),
                            getString(
                                R.string.appwatch_noti_dup_toast_removed,
                                DeviceInfo().getAppLabel(requireContext(), packageName)
                            ),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    pkgSet.add(packageName)
                    launch {
                        Toast.makeText(
                            requireContext(),
                            getString(
                                R.string.appwatch_noti_dup_toast_added,
                                DeviceInfo().getAppLabel(requireContext(), packageName)
                            ),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } else {
                // If prefs gave no set, a new set holding just this package is started.
                selectedItems = mutableSetOf(packageName)
                launch {
                    Toast.makeText(
                        requireContext(),
                        getString(
                            R.string.appwatch_noti_dup_toast_added,
                            DeviceInfo().getAppLabel(requireContext(), packageName)
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            // The whole current set is saved on a new IO scope that is not tied to the fragment,
            // so the write is not cancelled with the fragment's own coroutines.
            CoroutineScope(Dispatchers.IO).launch {
                NotificationScanPrefs().setBlockPackageSet(context, selectedItems)
            }
        }
    }
}
