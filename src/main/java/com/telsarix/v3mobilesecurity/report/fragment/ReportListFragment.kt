/*
 * Shows one week of notification data: a seven-point line chart of daily counts, a summary of
 * counts by protection category, and up to three apps ranked by notification count. The week's end
 * date arrives through the arguments bundle and is read in onCreate. onCreateView creates the Job
 * that scopes every coroutine launched here, and onDestroyView cancels it. Once the view exists,
 * the chart loader runs first and adds the daily counts into the shared totalCount. The summary
 * loader then uses that total as the maximum of each ranked app's progress bar. Both loaders read
 * the report from the store on the IO dispatcher.
 */
package com.telsarix.v3mobilesecurity.report.fragment

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.bumptech.glide.Glide
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.ReportInteractionListener
import model2.ReportModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.coroutines.CoroutineContext

/**
 * The host context must implement ReportInteractionListener, or attaching throws; the touch
 * callbacks below never claim any RecyclerView gesture.
 */
class ReportListFragment : Fragment(), CoroutineScope, RecyclerView.OnItemTouchListener, View.OnClickListener {

    /**
     * Set in onAttach from the host context and cleared in onDetach, so it is non-null only while
     * the fragment is attached.
     */
    private var listener: ReportInteractionListener? = null
    /**
     * Assigned in onCreateView, so coroutineContext, and therefore launch, must not be used before
     * the view is created; a new Job replaces the cancelled one each time the view is re-created.
     */
    private lateinit var job: Job
    /**
     * Epoch milliseconds of the week's last day, used both as the key passed to store.getReport
     * and as the date of the chart's last x index in DateAxisFormatter.
     */
    private var endTime: Long = 0L
    /**
     * Sum of the seven daily counts, accumulated by loadChart and used by loadSummary as every
     * rank row's progress maximum; onViewCreated resets it to 0 before each load so counts don't
     * pile up across view re-creations.
     */
    private var totalCount = 0
    private var hostContext: Context? = null
    private val store = ReportDbHandler()

    companion object {
        private const val EXTRA_END_TIME = "EXTRA_END_TIME"

        // Only the end date is stored, in the arguments bundle, which the system keeps when it
        // re-creates the fragment; onCreate reads it back into endTime.
        fun newInstance(item: ReportModel): ReportListFragment {
            return ReportListFragment().apply {
                arguments = Bundle().apply {
                    putLong(EXTRA_END_TIME, item.endDate)
                }
            }
        }
    }

    /**
     * Every launch here starts on the main thread and is a child of job, so cancelling job in
     * onDestroyView stops both loaders.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * Builds and returns a separate fragment whose arguments carry the end date; the returned
     * fragment picks it up in its own onCreate, while this receiver's endTime is also set
     * directly.
     */
    fun withItem(item: ReportModel): ReportListFragment {
        val fragment = ReportListFragment()
        val bundle = Bundle()
        this.endTime = item.endDate
        bundle.putLong(EXTRA_END_TIME, item.endDate)
        fragment.arguments = bundle
        return fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both loaders run as separate coroutines and each fetches the weekly report itself.
        // loadSummary uses totalCount, which loadChart adds to, so it starts after loadChart ends.
        totalCount = 0
        val chartJob = loadChart()
        launch {
            chartJob.join()
            loadSummary()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Failing fast here means the fragment never runs without a host that implements the
        // listener interface.
        if (context is ReportInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnReportInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hostContext = context
        // Bundle.getLong returns 0L when the key is absent, so a fragment created without
        // newInstance queries the store with endTime 0.
        arguments?.let {
            endTime = it.getLong(EXTRA_END_TIME)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Created before the view is returned, so the coroutines launched from onViewCreated have
        // a live parent Job.
        job = Job()
        return inflater.inflate(R.layout.reportListFragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels loaders still suspended in withContext; code that already resumed reads views
        // through view?., which is null once the view is destroyed.
        job.cancel()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Turns a package name from the rank string into the app's user-visible label through
     * PackageManager; any failure, such as an uninstalled package, falls back to the raw name.
     */
    private fun getAppLabel(context: Context, packageName: String): String {
        return try {
            val pm = context.packageManager
            val ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            pm.getApplicationLabel(ai).toString()
        } catch (e: Exception) {
            packageName // 못 찾으면 패키지명 그대로
        }
    }

    /**
     * Returns its Job so onViewCreated can wait for totalCount to be complete before starting
     * loadSummary.
     */
    private fun loadChart(): Job {
        return launch {
            val weeklyReport : ReportModel? = withContext(Dispatchers.IO) { store.getReport(endTime) }

            // Weekly report
            val notiCount = weeklyReport?.notiCount
            // Always holds exactly seven values, one per chart point. With notiCount
            // "3,0,5,1,2,0,4" it becomes [3,0,5,1,2,0,4] and totalC is 15. Fields after the
            // seventh are ignored. Fewer than seven fields throws IndexOutOfBoundsException, and a
            // non-integer field throws NumberFormatException. A null report or null notiCount
            // gives seven zeros and a total of 0.
            val weeklyReports = mutableListOf<Int>()
            var totalC = 0
            if (notiCount != null) {
                val split: List<String> =
                    notiCount.split(",")
                weeklyReports.add(split[0].toInt())
                weeklyReports.add(split[1].toInt())
                weeklyReports.add(split[2].toInt())
                weeklyReports.add(split[3].toInt())
                weeklyReports.add(split[4].toInt())
                weeklyReports.add(split[5].toInt())
                weeklyReports.add(split[6].toInt())
                totalC = split[0].toInt() + split[1].toInt() + split[2].toInt() +
                        split[3].toInt() + split[4].toInt() + split[5].toInt() + split[6].toInt()
            } else {
                weeklyReports.add(0)
                weeklyReports.add(0)
                weeklyReports.add(0)
                weeklyReports.add(0)
                weeklyReports.add(0)
                weeklyReports.add(0)
                weeklyReports.add(0)
            }

            // Shows totalC, 15 in the example above, through the weeklyTotalFormat string; the
            // view lookup is null-safe because the view may be gone after the IO call.
            withContext(Dispatchers.Main) {
                view?.findViewById<TextView?>(R.id.weeklyTotalText)?.let {
                    it.text =
                        String.format(this@ReportListFragment.getString(
                            R.string.weeklyTotalFormat), totalC)
                }
            }

            // Runs on the Default dispatcher. Entry x is the day index 0 to 6 and y is that day's
            // count, so the example yields points (0,3) through (6,4). Each count is also added to
            // totalCount. The block returns null when the fragment has no context, and the chart
            // then gets no data.
            val newData: LineData? = withContext(Dispatchers.Default) {
                val notiCounts = mutableListOf<Entry>()
                var cnt = 0f
                for (i in weeklyReports) {
                    totalCount += i
                    notiCounts.add(Entry(cnt++, i.toFloat()))
                }

                context?.let { safeContext ->
                    // points graph
                    LineDataSet(notiCounts, "Noti count").apply {
                        setColor(ContextCompat.getColor(safeContext, R.color.chartLine))
                        setCircleColor(ContextCompat.getColor(safeContext, R.color.chartLine))
                        setCircleHoleColor(ContextCompat.getColor(safeContext, R.color.chartValueText))
                        setDrawFilled(true)
                        setFillColor(ContextCompat.getColor(safeContext, R.color.chartLine))
                        // Fill alpha is on the 0 to 255 scale, so the area under the line is drawn
                        // nearly transparent in the line colour.
                        setFillAlpha(25)
                        setHighlightEnabled(false)
                        // Prints each point's value as a whole number above the point.
                        valueFormatter = PointLabelFormatter()
                    }.let { dataSet ->
                        LineData(dataSet).apply {
                            setValueTextColor(ContextCompat.getColor(safeContext, R.color.chartDataValueText)) // 점 위 값 텍스트 색
                            setValueTextSize(12f) // 글자 크기
                        }
                    }
                }
            }

            // X-axis setting
            view?.findViewById<LineChart?>(R.id.weeklyChart)?.let {
                // Labels run along the bottom without grid or axis line. DateAxisFormatter turns
                // each index 0 to 6 into a date ending at endTime.
                it.xAxis.apply {
                    this.position = XAxis.XAxisPosition.BOTTOM
                    context?.let { safeContext ->
                        setTextColor(ContextCompat.getColor(safeContext, R.color.chartAxisText))
                    }
                    setTextSize(12f)
                    setDrawGridLines(false)
                    setDrawAxisLine(false)
                    // Pads both ends of the x range by 0.2 units so the first and last points and
                    // their labels are not clipped at the chart edges.
                    setSpaceMin(0.2f)
                    setSpaceMax(0.2f)
                    setYOffset(10f)
                    valueFormatter = DateAxisFormatter(endTime)
                }
            }

            // Y-axis(Left) setting
            view?.findViewById<LineChart?>(R.id.weeklyChart)?.let {
                it.axisLeft.apply {
                    setDrawGridLines(false)
                    setDrawLabels(false)
                    setDrawAxisLine(false)
                    // The count axis starts at 0 so heights stay proportional to the counts; its
                    // labels, grid and line are hidden.
                    setAxisMinimum(0f)

                    // Y 최대값이 충분히 클 때만 라인 추가
                    val yMax: Float = newData?.getYMax() ?: 0f
                    // Dashed guide lines go at one third and two thirds of the highest point. With
                    // a maximum of 9 they sit at 3 and 6. With a maximum below 3, including a null
                    // data set counted as 0, no lines are added.
                    if (yMax >= 3f) {
                        val third: Float = yMax / 3f

                        val lineLow = LimitLine(third)
                        context?.let { safeContext ->
                            lineLow.setLineColor(ContextCompat.getColor(safeContext, R.color.chartLimitLine))
                        }
                        lineLow.enableDashedLine(10f, 10f, 0f)

                        val lineHigh = LimitLine(third * 2f)
                        context?.let { safeContext ->
                            lineHigh.setLineColor(ContextCompat.getColor(safeContext, R.color.chartLimitLine))
                        }
                        lineHigh.enableDashedLine(10f, 10f, 0f)

                        addLimitLine(lineLow)
                        addLimitLine(lineHigh)
                    }
                }
            }

            view?.findViewById<LineChart?>(R.id.weeklyChart)?.let {
                // The right axis is hidden and pinned at 0 like the left one, so only the line and
                // the date labels are visible.
                it.axisRight.apply {
                    setDrawGridLines(false)
                    setDrawLabels(false)
                    setDrawAxisLine(false)
                    setAxisMinimum(0f)
                }
            }

            view?.findViewById<LineChart?>(R.id.weeklyChart)?.let {
                it.legend.setEnabled(false)
            }

            view?.findViewById<LineChart?>(R.id.weeklyChart)?.setExtraLeftOffset(15f)

            view?.findViewById<LineChart?>(R.id.weeklyChart)?.setExtraRightOffset(15f)
            view?.findViewById<LineChart?>(R.id.weeklyChart)?.setExtraBottomOffset(3f)
            view?.findViewById<LineChart?>(R.id.weeklyChart)?.isDoubleTapToZoomEnabled = false

            // Clearing the description removes the chart's default description text.
            view?.findViewById<LineChart?>(R.id.weeklyChart)?.description = null

            // Data is attached after the axes are configured, and invalidate redraws the chart
            // with it.
            view?.findViewById<LineChart?>(R.id.weeklyChart)?.data = newData
            view?.findViewById<LineChart?>(R.id.weeklyChart)?.invalidate()
            // Limits the viewport to seven x units, which covers indices 0 to 6; it is called
            // after the data is set because the range is applied to the loaded data.
            view?.findViewById<LineChart?>(R.id.weeklyChart)?.setVisibleXRangeMaximum(7f)
            view?.findViewById<LineChart?>(R.id.weeklyChart)?.moveViewToX(14f)
        }
    }

    /**
     * Started only after loadChart finishes, so totalCount is final. Fills the category counts,
     * then the up to three rank rows from notiRank.
     */
    private fun loadSummary(): Job {
        return launch {
            val weeklyReport: ReportModel? = withContext(Dispatchers.IO) { store.getReport(endTime) }

            val tvTitle = view?.findViewById<TextView?>(R.id.topAppTitle)
            val rankItem1 = view?.findViewById<ConstraintLayout?>(R.id.rankItem1)
            val rankItem2 = view?.findViewById<ConstraintLayout?>(R.id.rankItem2)
            val rankItem3 = view?.findViewById<ConstraintLayout?>(R.id.rankItem3)

            val danger = view?.findViewById<TextView?>(R.id.dangerCount)
            val warning = view?.findViewById<TextView?>(R.id.warningCount)
            val normal = view?.findViewById<TextView?>(R.id.normalCount)
            // The summary block with the category counts; it is shown only when there is at least
            // one counted notification, with emptyDesc shown instead otherwise.
            val safe = view?.findViewById<ConstraintLayout?>(R.id.summaryLayout)
            val emptyDesc = view?.findViewById<TextView?>(R.id.emptyDescription)
            val totalDescription = view?.findViewById<TextView?>(R.id.summaryDescription)


            // The first value is shown as warning, the second as danger, and the third as normal.
            // With (2,1,4), danCount is 3 and summaryTotal is 7. A null report gives 0 and the
            // empty state.
            val pNotiCounts = weeklyReport?.getPNotiCounts()
            val danCount = (pNotiCounts?.first ?: 0) + (pNotiCounts?.second ?: 0)
            val summaryTotal = (pNotiCounts?.third ?: 0) + danCount

            withContext(Dispatchers.Main) {
                if (summaryTotal > 0) {
                    totalDescription?.text =
                        this@ReportListFragment.getString(R.string.protectionSummary).format(summaryTotal)
                    safe?.visibility = View.VISIBLE
                    emptyDesc?.visibility = View.GONE

                    danger?.text =
                        pNotiCounts?.second?.toString() ?: "0"
                    warning?.text =
                        pNotiCounts?.first?.toString() ?: "0"
                    normal?.text =
                        pNotiCounts?.third?.toString() ?: "0"
                } else {
                    totalDescription?.text = this@ReportListFragment.getString(
                        R.string.protectionSummaryEmpty)
                    safe?.visibility = View.GONE
                    emptyDesc?.visibility = View.VISIBLE
                }
            }

            // notiRank is a comma-separated list of "package|count" entries in rank order, such as
            // "pkgA|12,pkgB|5". Each non-empty entry must contain a '|' followed by an integer, or
            // the split index or toInt throws.
            val notiRank = weeklyReport?.notiRank
            if (notiRank != null) {
                val notiString: List<String> = notiRank.split(",")
                // split always returns at least one element, so an empty notiRank gives [""]; its
                // empty first entry hides row 1 instead of failing.
                if (notiString.isNotEmpty()) {
                    if (notiString[0].isNotEmpty()) {
                        rankItem1?.visibility = View.VISIBLE
                        // Package and count are the parts before and after the first '|', so
                        // "pkgA|12" gives pkg1 "pkgA" and cnt1 "12".
                        val pkg1: String = notiString[0].split("|")[0]
                        val cnt1: String = notiString[0].split("|")[1]
                        // app name
                        rankItem1?.findViewById<TextView>(R.id.appName)?.text =
                            context?.let { getAppLabel(it, pkg1) }

                        // title
                        tvTitle?.text =
                            String.format(this@ReportListFragment.getString(
                                R.string.topAppFormat),
                                context?.let { getAppLabel(it, pkg1) })

                        // notification count
                        rankItem1?.findViewById<TextView>(R.id.appNotiCount)?.text =
                            String.format(this@ReportListFragment.getString(
                                R.string.notiCountFormat),
                                (cnt1.toInt()))

                        // progress
                        rankItem1?.findViewById<ProgressBar>(R.id.appNotiProgress)?.max = totalCount
                        // The bar shows the app's share of the week's total: with totalCount 15
                        // and cnt1 12 it is 80 percent full.
                        rankItem1?.findViewById<ProgressBar>(R.id.appNotiProgress)?.progress =
                            cnt1.toInt()

                        val icon1 = rankItem1?.findViewById<ImageView>(R.id.appIcon)
                        val deviceInfo = DeviceInfo()
                        // The icon is fetched here and handed to Glide as a Drawable; when it is
                        // null, Glide shows the placeholder in the ImageView instead.
                        val appIcon: Drawable? = deviceInfo.getAppIcon(context, pkg1)
                        icon1?.let {
                            Glide.with(it)
                                .load(appIcon)
                                .placeholder(R.drawable.appIconPlaceholder)
                                .into(
                                    it
                                )
                        }
                    } else {
                        rankItem1?.visibility = View.GONE
                    }

                    if (notiString.isNotEmpty()) {
                        if (notiString[0].isNotEmpty()) {
                            rankItem1?.visibility = View.VISIBLE
                            val pkg1: String = notiString[0].split("|")[0]
                            val cnt1: String = notiString[0].split("|")[1]
                            // app name
                            rankItem1?.findViewById<TextView>(R.id.appName)?.text =
                                context?.let { getAppLabel(it, pkg1) }

                            // title
                            tvTitle?.text =
                                String.format(this@ReportListFragment.getString(
                                    R.string.topAppFormat),
                                    context?.let { getAppLabel(it, pkg1) })

                            // notification count
                            rankItem1?.findViewById<TextView>(R.id.appNotiCount)?.text =
                                String.format(this@ReportListFragment.getString(
                                    R.string.notiCountFormat),
                                    (cnt1.toInt()))

                            // progress
                            rankItem1?.findViewById<ProgressBar>(R.id.appNotiProgress)?.max =
                                totalCount
                            rankItem1?.findViewById<ProgressBar>(R.id.appNotiProgress)?.progress =
                                cnt1.toInt()

                            val icon1 = rankItem1?.findViewById<ImageView>(R.id.appIcon)
                            val deviceInfo = DeviceInfo()
                            val appIcon: Drawable? = deviceInfo.getAppIcon(context, pkg1)
                            icon1?.let {
                                Glide.with(it)
                                    .load(appIcon)
                                    .placeholder(R.drawable.appIconPlaceholder)
                                    .into(
                                        it
                                    )
                            }
                        } else {
                            rankItem1?.visibility = View.GONE
                        }
                        // 2
                        if (notiString.size > 1 && notiString[1].isNotEmpty()) {
                            rankItem2?.visibility = View.VISIBLE

                            val pkg1 = notiString[1].split("|")[0]
                            val cnt1 = notiString[1].split("|")[1]
                            // app name
                            rankItem2?.findViewById<TextView>(R.id.appName)?.text =
                                context?.let { getAppLabel(it, pkg1) }

                            // notification count
                            rankItem2?.findViewById<TextView>(R.id.appNotiCount)?.text = cnt1

                            // progress
                            rankItem2?.findViewById<ProgressBar>(R.id.appNotiProgress)?.max =
                                totalCount
                            rankItem2?.findViewById<ProgressBar>(R.id.appNotiProgress)?.progress =
                                cnt1.toInt()

                            val icon2 = rankItem2?.findViewById<ImageView>(R.id.appIcon)
                            val deviceInfo = DeviceInfo()
                            val appIcon: Drawable? = deviceInfo.getAppIcon(context, pkg1)
                            icon2?.let {
                                Glide.with(it)
                                    .load(appIcon)
                                    .placeholder(R.drawable.appIconPlaceholder)
                                    .into(
                                        it
                                    )
                            }
                        } else {
                            rankItem2?.visibility = View.GONE
                            rankItem3?.visibility = View.GONE
                        }
                        // 3
                        if (notiString.size > 2) {
                            if (notiString[2].isNotEmpty()) {
                                rankItem3?.visibility = View.VISIBLE
                                val pkg1: String = notiString[2].split("|")[0]
                                val cnt1: String = notiString[2].split("|")[1]
                                // app name
                                rankItem3?.findViewById<TextView>(R.id.appName)?.text =
                                    context?.let { getAppLabel(it, pkg1) }

                                // notification count
                                rankItem3?.findViewById<TextView>(R.id.appNotiCount)?.text = cnt1

                                // progress
                                rankItem3?.findViewById<ProgressBar>(R.id.appNotiProgress)?.max =
                                    totalCount
                                rankItem3?.findViewById<ProgressBar>(R.id.appNotiProgress)?.progress =
                                    cnt1.toInt()

                                val icon3 = rankItem3?.findViewById<ImageView>(R.id.appIcon)
                                val deviceInfo = DeviceInfo()
                                val appIcon: Drawable? = deviceInfo.getAppIcon(context, pkg1)
                                icon3?.let {
                                    Glide.with(it)
                                        .load(appIcon)
                                        .placeholder(R.drawable.appIconPlaceholder)
                                        .into(
                                            it
                                        )
                                }
                            } else {
                                rankItem3?.visibility = View.GONE
                            }
                        }
                    }
                } else {
                    tvTitle?.visibility = View.GONE
                }
            } else {
                // With no rank string at all, the title and every rank row are hidden.
                tvTitle?.visibility = View.GONE
                rankItem1?.visibility = View.GONE
                rankItem2?.visibility = View.GONE
                rankItem3?.visibility = View.GONE
            }
        }
    }

    override fun onClick(v: View) {

    }
    /**
     * Every branch returns false, so this listener never takes over a gesture and touches go on to
     * the RecyclerView and its children.
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_CANCEL -> return false
            MotionEvent.ACTION_DOWN -> return false
            MotionEvent.ACTION_UP -> return false
            else -> return false
        }
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }

    /**
     * Maps a chart x index to a date label counted back from baseTime.
     */
    private class DateAxisFormatter(val baseTime: Long) : ValueFormatter() {

        /**
         * One Calendar is reused for every label; getAxisLabel resets it to baseTime before adding
         * the offset, so offsets never add up across calls.
         */
        private val cal = Calendar.getInstance()
        private val dateFormat = SimpleDateFormat("M/d", Locale.getDefault())

        override fun getAxisLabel(value: Float, axis: AxisBase?): String {

            // baseTime = 마지막 날짜 (endTime)
            cal.timeInMillis = baseTime

            // 차트 X index(0~6) → 실제 날짜로 치환
            // index 6 is baseTime itself, index 0 is six days earlier
            val dayOffset = -(6f - value).toInt()

            // With value 2f the offset is -(4f).toInt(), which is -4, so the label is four days
            // before baseTime. Value 6f gives 0, the end date itself.
            cal.add(Calendar.DATE, dayOffset)

            // Formats as month/day without leading zeros in the default locale, so the fifth of
            // March prints as "3/5".
            return dateFormat.format(cal.time)
        }
    }

    /**
     * Supplies the text drawn above each chart point.
     */
    private class PointLabelFormatter : ValueFormatter() {
        override fun getPointLabel(entry: Entry?): String {
            // The label is the integer part of the entry's y value, so a count prints as "5",
            // not "5.0". A null entry prints "null".
            return entry?.y?.toInt().toString()
        }
    }
}
