/*
 * Shows a line chart of per-day counts and a list of apps whose rows can be tapped to add or
 * remove a package name from a saved selection. onCreateView creates the Job and registers the
 * fragment as the adapter's click listener. onViewCreated then starts the chart load, attaches the
 * adapter, starts the list load and runs DataClearer on the IO dispatcher. Both loads start on the
 * main thread, move heavy work to IO or Default, and are cancelled together when the view is
 * destroyed. The loading flag and the selected set are shared by loadStatistics and onItemClick,
 * so clicks are ignored until the list and selection have loaded.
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
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.ResourceIds
import com.telsarix.v3mobilesecurity.main.AppInfoProvider
import com.telsarix.v3mobilesecurity.notificationscan.BlockWordSettingsOpener
import com.telsarix.v3mobilesecurity.notificationscan.adapter.NotificationAdapter
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.AppListListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.coroutines.CoroutineContext

/**
 * Serves as its own coroutine scope and as the AppListListener that the adapter calls back on item
 * clicks.
 */
class StatisticsFragment : Fragment(), CoroutineScope, AppListListener {
    /**
     * Assigned in onCreateView, so every launch in this class must happen after that call.
     */
    private lateinit var job: Job
    /**
     * Coroutines started with launch run on the main thread and all end when job is cancelled.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * True while loadStatistics runs, so a click cannot toggle the selection while it is being
     * replaced.
     */
    private var loading = false
    /**
     * Package names of the selected apps; null until loadStatistics assigns the loaded set or a
     * first click creates one.
     */
    private var selected: MutableSet<String>? = null
    /**
     * Stays 0 in this class and is only handed to adapter.setRange.
     */
    private var range = 0

    /**
     * Created once per fragment instance and attached again to the RecyclerView each time the view
     * is created.
     */
    private val adapter = NotificationAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A fresh Job is needed on every view creation because onDestroyView cancels the previous
        // one, and a cancelled Job cannot start new children.
        job = Job()
        adapter.setListener(this)

        return inflater.inflate(ResourceIds.Layout.fragmentStatistics, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops chart and list loads that are still pending, so they do not touch a view that no
        // longer exists.
        job.cancel()
    }

    override fun onItemClick(
        view: View,
        position: Int
    ) {
        // Clicks on rows that are not selectable, or that have no package name, change nothing.
        if (loading) return
        if (!adapter.isSelectable(position)) return
        val packageName = adapter.getPackageName(position) ?: return
        // Toggles the package: for example, with {a, b}, tapping a gives {b} and a removed toast,
        // and tapping c gives {a, b, c} and an added toast.
        selected?.let {
            if (it.contains(packageName)) {
                it.remove(packageName)
                // 삭제 토스트 출력
                launch {
                    Toast.makeText(
                        requireContext(),
                        getString(
                            ResourceIds.StringIds.appRemoved,
                            AppInfoProvider().getAppName(
                                requireContext(),
                                packageName
                            )
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                it.add(packageName)
                // 추가 토스트 출력
                launch {
                    Toast.makeText(
                        requireContext(),
                        getString(
                            ResourceIds.StringIds.appAdded,
                            AppInfoProvider().getAppName(
                                requireContext(),
                                packageName
                            )
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } ?: kotlin.run {
            // Reached when no set exists yet, for example when IgnoredAppsLoader gave null; the
            // new set holds only this package.
            selected = mutableSetOf(packageName)

            // 추가 토스트 출력
            launch {
                Toast.makeText(
                    requireContext(),
                    getString(
                        ResourceIds.StringIds.appAdded,
                        AppInfoProvider().getAppName(
                            requireContext(),
                            packageName
                        )
                    ),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // 선택 목록 저장
        CoroutineScope(Dispatchers.IO).launch {
            // Uses its own IO scope rather than job, so onDestroyView does not cancel the save;
            // the whole set is written after every toggle.
            BlockWordSettingsOpener().saveSelectedApps(
                context,
                selected
            )
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view,
            savedInstanceState
        )

        // The chart and list loads run at the same time on the main thread, each pausing at its
        // withContext calls.
        loadChart()

        view.findViewById<RecyclerView>(ResourceIds.Id.appList)
            .setAdapter(
                adapter
            )

        loadStatistics()

        launch(Dispatchers.IO) {
            // Runs on IO in the fragment scope; its result is not used.
            DataClearer()
        }
    }

    private fun loadStatistics() = launch {
        // Set before the delay, so clicks are already ignored while the coroutine waits.
        loading = true
        delay(150)
        // The result may be null; the forEach below uses ?. and the empty check covers that case.
        val appList = withContext(Dispatchers.IO) {
            AppListLoader()
        }
        selected = withContext(Dispatchers.IO) {
            IgnoredAppsLoader(
                this@StatisticsFragment
            )
        }
        val appInfoProvider = AppInfoProvider()
        // The range is set before any item is added.
        adapter.setRange(range)

        // Items are built one at a time on Default and added on the main thread in list order.
        appList?.forEach { item ->
            adapter.addItem(
                withContext(Dispatchers.Default) {
                    AppItemBuilder(
                        appInfoProvider,
                        this@StatisticsFragment,
                        item
                    )
                }
            )
        }

        // A null or empty list shows the empty text; otherwise it is hidden. If the view is
        // already gone, nothing changes.
        if (appList.isNullOrEmpty()) {
            view?.findViewById<TextView>(ResourceIds.Id.emptyText)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<TextView>(ResourceIds.Id.emptyText)?.visibility = View.GONE
        }
        loading = false
    }

    private fun loadChart() = launch {
        // Counts load on IO and chart data is built on Default; only the chart setup below runs on
        // the main thread.
        val counts = withContext(Dispatchers.IO) {
            CountsLoader()
        }

        val chartData = withContext(Dispatchers.Default) {
            ChartDataBuilder(
                counts,
                this@StatisticsFragment
            )
        }

        // Null once the view is gone, so every safe call below then does nothing.
        val chart = view?.findViewById<LineChart>(ResourceIds.Id.statisticsChart)

        chart?.xAxis?.apply {
            position = XAxis.XAxisPosition.BOTTOM
            context?.let {
                h(
                    ContextCompat.getColor(
                        it,
                        ResourceIds.ColorIds.axisLabel
                    )
                )
            }
            i(12f)
            g0(
                false
            )
            h0(
                false
            )
            t0(0.2f)
            s0(0.2f)
            l(10f)
            context?.let {
                // The formatter keeps the context so it can load the today and yesterday strings.
                valueFormatter = DateAxisFormatter(it)
            }
        }

        chart?.axisLeft?.apply {
            g0(false)
            j0(false)
            h0(false)
            e0(0f)

            chartData?.let { data ->
                if (data.z() >= 3) {
                    val line1 = data.z() / 3
                    val line2 = data.z() / 3 * 2

                    // Inside apply, addLimitLine resolves to the enclosing left axis and this is
                    // the new LimitLine, so the line is added to that axis.
                    LimitLine(line1).apply {
                        context?.let {
                            y(
                                ContextCompat.getColor(
                                    it,
                                    ResourceIds.ColorIds.limitLine
                                )
                            )
                        }
                        // Dashes of 10 drawn and 10 skipped, starting at phase 0.
                        enableDashedLine(
                            10f,
                            10f,
                            0f
                        )
                        addLimitLine(
                            this
                        )
                    }
                    LimitLine(line2).apply {
                        context?.let {
                            y(
                                ContextCompat.getColor(
                                    it,
                                    ResourceIds.ColorIds.limitLine
                                )
                            )
                        }
                        enableDashedLine(
                            10f,
                            10f,
                            0f
                        )
                        addLimitLine(
                            this
                        )
                    }
                }
            }
        }

        // The right axis gets the same settings as the left axis but no limit lines.
        chart?.axisRight?.apply {
            g0(false)
            j0(false)
            h0(false)
            e0(0f)
        }

        chart?.legend?.g(false)
        chart?.setExtraLeftOffset(15f)
        chart?.setExtraRightOffset(15f)
        chart?.setExtraBottomOffset(3f)
        chart?.setDoubleTapToZoomEnabled(false)
        chart?.description = null
        chart?.setData(chartData)
        chart?.invalidate()
        // Set after setData, because the visible x range is worked out from the data already
        // assigned.
        chart?.setVisibleXRangeMaximum(7f)
        chart?.E0(14f)
    }

    private class DateAxisFormatter(val context: Context) : ValueFormatter() {
        private val dateFormat =
            SimpleDateFormat(
                "M/d",
                Locale.getDefault()
            )
        /**
         * Reset to the current time on each call, so subtracting days never builds on an earlier
         * result.
         */
        private val calendar = Calendar.getInstance()

        // 마지막 인덱스(13)가 오늘
        override fun c(
            value: Float,
            axis: AxisBase?
        ): String =
            when ((13f - value).toInt()) {
                // The offset is 13 minus the x value, truncated: 13 gives today, 12 gives
                // yesterday, 10 gives the date three days ago as M/d, and 12.5 truncates to 0 and
                // so also gives today.
                0 -> context.getString(ResourceIds.StringIds.today)
                1 -> context.getString(ResourceIds.StringIds.yesterday)
                else -> {
                    calendar.timeInMillis = System.currentTimeMillis()
                    calendar.add(
                        Calendar.DATE,
                        -(13f - value).toInt()
                    )
                    dateFormat.format(calendar.time)
                }
            }
    }

    private class WholeNumberFormatter : ValueFormatter() {
        /**
         * The value from e() is truncated toward zero, so 4.9 is labelled 4.
         */
        override fun getPointLabel(entry: Entry?): String = entry?.e()?.toInt().toString()
    }
}
