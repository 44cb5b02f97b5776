/*
 * Shows a weekly report summary: two coloured count lines built from fragment arguments when the
 * view is inflated, and a five-bar stacked chart filled by a coroutine that reads per-day scan and
 * weakness totals for the period ending at endTime. The fragment is its own CoroutineScope on the
 * main thread. Its job is created in onCreateView and cancelled in onDestroyView, so chart loading
 * and the twenty-second hint timers end with the view, and nothing may be launched before
 * onCreateView. Hints beside the two "more" icons appear either on tap or once automatically
 * through checkVisibility, and isAnimating keeps hideHints from removing that automatic hint.
 * Tapping the detail area opens the detail screen for endTime.
 */
package com.telsarix.v3mobilesecurity.report.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.report.BarMarkerView
import com.telsarix.v3mobilesecurity.report.NewReportSecurityDetailActivity
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.MPPointF

import model2.ReportModel
import listener.ReportInteractionListener
import ui.theme.ThemeHelper

import java.util.Locale

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The host activity must implement ReportInteractionListener, or onAttach throws.
 */
class ReportSummaryFragment :
    Fragment(),
    CoroutineScope,
    View.OnClickListener,
    OnChartValueSelectedListener {
    /**
     * This is rebuilt from the current job on every access. A read before onCreateView assigns job
     * throws for the uninitialized lateinit property. After onDestroyView, new launches start
     * already cancelled until the next onCreateView replaces the job.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * This is a SupervisorJob, so a failing child does not cancel its siblings, such as the chart
     * load or the hint timers, through this job.
     */
    private lateinit var job: Job

    private var listener: ReportInteractionListener? = null

    /**
     * These are read from arguments in onCreate and stay 0 without arguments. onCreateView uses
     * them to pick the highlight colours and the visibility of the more icons.
     */
    private var scanCount = 0
    private var updateCount = 0

    /**
     * This is the end of the reported period. It is passed to the weekly repository query and
     * forwarded to the detail screen as EXTRA_REPORT_ETM.
     */
    private var endTime = 0L

    private var rootView: View? = null
    /**
     * This is captured in onCreate, after attachment, and used only to build the chart marker.
     */
    private var hostContext: Context? = null

    /**
     * This is assigned in bindViews and configured by loadChart after its IO read returns.
     */
    private var chart: BarChart? = null

    // 요약 정보 영역
    private var scanLayout: ConstraintLayout? = null
    /**
     * loadChart toggles these layouts from the week's totals, and detailLayout is also the click
     * target that opens the detail screen.
     */
    private var updateLayout: ConstraintLayout? = null
    private var detailLayout: ConstraintLayout? = null

    // 스캔/업데이트 힌트 (화살표 클릭 시 나타남)
    private var scanHint: TextView? = null
    private var updateHint: TextView? = null
    /**
     * This is shown and hidden together with updateHint in every path.
     */
    private var updateDivider: View? = null

    // 차트 마커
    private var chartMarker: BarMarkerView? = null

    // 힌트 애니메이션 실행 여부
    private var isAnimating = false
    /**
     * hasAnimated is shared by both hints and never reset, so checkVisibility shows at most one
     * automatic hint per fragment instance. isAnimating stays true during that display and makes
     * hideHints a no-op until the timer ends or a tap clears it.
     */
    private var hasAnimated = false

    /**
     * These are the argument keys that newInstance writes and onCreate reads; the end-time key is
     * written inline as a literal.
     */
    private val scanCountKey = "EXTRA_SCAN_COUNT"
    private val updateCountKey = "EXTRA_UPDATE_COUNT"

    /**
     * This supplies the weekly summaries read on the IO dispatcher in loadChart.
     */
    private val repository = ReportDbHandler()

    // 차트 Y좌표 선택 시 계산에 사용되는 값
    private val highlightRect = RectF()

/* ****************************************
 *
 *  리포트 차트 관련 함수
 *
 *****************************************/

    /**
     * 리포트 차트 불러오는 함수
     */
    private fun loadChart() =
        launch {
            // Weekly Summary 데이터를 로드합니다.
            val weeklySummaryData =
                withContext(Dispatchers.IO) {
                    // This expects at least five entries with index 0 being the latest day,
                    // because the fixed indices below throw on a shorter list.
                    repository.getWeeklyScanSummaries(endTime)
                }

            // 백그라운드에서 수행할 작업
            val barData =
                withContext(Dispatchers.Default) {
                    // 스캔과 취약점 데이터를 포함한 BarEntry 리스트를 생성합니다.
                    val combatEntry = ArrayList<BarEntry>()

                    // 주의사항: weeklySummaryData 리스트의 날짜 순서는 내림차순입니다.
                    // 예를 들어, weeklySummaryData의 첫 번째 항목은 가장 최근 날짜를 나타냅니다.
                    // weeklySummaryData[0] ---> 첫번째 리스트 데이터 출력
                    // weeklySummaryData[1] ---> 두번째 리스트 데이터 출력
                    // 결과적으로 화면에는 과거 -> 최신 순으로 표시됩니다.
                    // 스캔 및 취약점 데이터가 있는지 확인합니다.
                    var totalCount = 0

                    // 데이터가 있는 경우 BarEntry를 리스트에 추가합니다
                    if (weeklySummaryData[4].scanCountValue + weeklySummaryData[4].weakCountValue > 0) {
                        // The x position runs opposite to the list index, so x=0 is index 4, the
                        // oldest day. Each bar stacks the scan value first and the weak value
                        // second; for example, index 4 with scan 3 and weak 1 gives BarEntry(0,
                        // [3, 1]).
                        combatEntry.add(BarEntry(0f, floatArrayOf(weeklySummaryData[4].scanCountValue.toFloat(), weeklySummaryData[4].weakCountValue.toFloat())))
                    } else {
                        // An empty earlier day still gets a 0.01 scan segment.
                        combatEntry.add(BarEntry(0f, floatArrayOf(0.01f, 0f)))
                    }

                    if (weeklySummaryData[3].scanCountValue + weeklySummaryData[3].weakCountValue > 0) {
                        combatEntry.add(BarEntry(1f, floatArrayOf(weeklySummaryData[3].scanCountValue.toFloat(), weeklySummaryData[3].weakCountValue.toFloat())))
                    } else {
                        combatEntry.add(BarEntry(1f, floatArrayOf(0.01f, 0f)))
                    }

                    if (weeklySummaryData[2].scanCountValue + weeklySummaryData[2].weakCountValue > 0) {
                        combatEntry.add(BarEntry(2f, floatArrayOf(weeklySummaryData[2].scanCountValue.toFloat(), weeklySummaryData[2].weakCountValue.toFloat())))
                    } else {
                        combatEntry.add(BarEntry(2f, floatArrayOf(0.01f, 0f)))
                    }

                    if (weeklySummaryData[1].scanCountValue + weeklySummaryData[1].weakCountValue > 0) {
                        combatEntry.add(BarEntry(3f, floatArrayOf(weeklySummaryData[1].scanCountValue.toFloat(), weeklySummaryData[1].weakCountValue.toFloat())))
                    } else {
                        combatEntry.add(BarEntry(3f, floatArrayOf(0.01f, 0f)))
                    }

                    if (weeklySummaryData[0].scanCountValue + weeklySummaryData[0].weakCountValue > 0) {
                        combatEntry.add(BarEntry(4f, floatArrayOf(weeklySummaryData[0].scanCountValue.toFloat(), weeklySummaryData[0].weakCountValue.toFloat())))
                    } else {
                        // Unlike the earlier days, today's empty bar at x=4 is all zeros.
                        combatEntry.add(BarEntry(4f, floatArrayOf(0f, 0f)))
                    }

                    // 백그라운드 스레드에서 totalCount 계산
                    for (value in weeklySummaryData.indices) {
                        // This sums every entry in the list, not only the five charted. For
                        // example, days with (2,1), (0,0) and (4,0) give a total of 7.
                        totalCount += if (weeklySummaryData[value] != null) weeklySummaryData[value].scanCountValue + weeklySummaryData[value].weakCountValue else 0
                    }

                    // UI 스레드에서 UI 업데이트 작업 수행
                    withContext(Dispatchers.Main) {
                        // Any activity in the week replaces the scan layout with the update
                        // layout; a week with none shows the scan layout and its empty message.
                        if (totalCount > 0) {
                            scanLayout?.visibility = View.GONE
                            updateLayout?.visibility = View.VISIBLE
                            // weeklySummaryData[0] 안에 값(scanCount,weakCount) 이 하나라도 있으면 visible, 아니면 gone
                            if (weeklySummaryData[0].scanCountValue + weeklySummaryData[0].weakCountValue > 0) {
                                detailLayout?.visibility = View.VISIBLE
                            } else {
                                detailLayout?.visibility = View.GONE
                            }
                        } else {
                            scanLayout?.visibility = View.VISIBLE
                            updateLayout?.visibility = View.GONE
                            view?.findViewById<TextView>(R.id.tv_scan_empty)?.let {
                                it.text = java.lang.String.format(getString(R.string.report_scan_empty), 5)
                            }
                        }

                        val tvMinutesScan = view?.findViewById<TextView>(R.id.tv_minutes_scan)
                        // Only today's entry, index 0, decides this line. Zero scans and zero
                        // weaknesses give the no-scan text in the highlight colour; otherwise the
                        // format receives today's scan count and then its weak count.
                        if (weeklySummaryData.get(0).scanCountValue == 0 && weeklySummaryData.get(0).weakCountValue == 0) {
                            tvMinutesScan?.text = resources.getString(R.string.report_no_scan_today)
                            tvMinutesScan?.setTextColor(ContextCompat.getColor(requireContext(), R.color.report_count_highlight))
                        } else {
                            tvMinutesScan?.let {
                                it.text = java.lang.String.format(getString(R.string.report_today_scan), weeklySummaryData.get(0).scanCountValue, weeklySummaryData.get(0).weakCountValue)
                            }
                        }
                    }

                    // The data set label is empty because the legend is replaced by custom entries
                    // further down. The stack labels name the two segments of each bar.
                    val set = BarDataSet(combatEntry, "")

                    // stackLabels에 레이블 추가
                    set.setStackLabels(
                        arrayOf(
                            getString(R.string.report_legend_scan),
                            getString(R.string.report_legend_weak),
                        ),
                    )
                    // This local snapshot shadows the fragment property and is null once the
                    // fragment is detached, which selects the light palette.
                    val context = context
                    if (context != null && ThemeHelper().isDarkMode(context)) {
                        // The colours are consumed one per stack segment in entry order. With two
                        // segments per bar, the first eight greys cover the four earlier bars and
                        // the last two blues mark today's bar at x=4.
                        set.setColors(
                            arrayListOf(
                                Color.parseColor("#4e4e4e"),
                                Color.parseColor("#5d5d5d"),
                                Color.parseColor("#4e4e4e"),
                                Color.parseColor("#5d5d5d"),
                                Color.parseColor("#4e4e4e"),
                                Color.parseColor("#5d5d5d"),
                                Color.parseColor("#4e4e4e"),
                                Color.parseColor("#5d5d5d"),
                                Color.parseColor("#2497ec"),
                                Color.parseColor("#66b6f1"),
                            ),
                        )
                    } else {
                        set.setColors(
                            arrayListOf(
                                Color.parseColor("#dbdbdb"),
                                Color.parseColor("#e5e5e5"),
                                Color.parseColor("#dbdbdb"),
                                Color.parseColor("#e5e5e5"),
                                Color.parseColor("#dbdbdb"),
                                Color.parseColor("#e5e5e5"),
                                Color.parseColor("#dbdbdb"),
                                Color.parseColor("#e5e5e5"),
                                Color.parseColor("#2497ec"),
                                Color.parseColor("#66b6f1"),
                            ),
                        )
                    }

                    val dataSets = arrayOf<BarDataSet>(set)
                    val data = BarData(*dataSets)
                    // The bar width is in x units, so 0.85 of the one-unit spacing leaves a gap
                    // between bars. No values are drawn on the bars.
                    data.setBarWidth(0.85f)
                    data.setDrawValues(false)
                    data
                }

            // The custom legend entries use today's two blue colours, because the greys belong to
            // the earlier days.
            val scanEntry =
                LegendEntry(
                    getString(R.string.report_legend_scan),
                    Legend.LegendForm.DEFAULT,
                    10f,
                    2f,
                    null,
                    Color.parseColor("#2497ec"),
                )
            val weakEntry =
                LegendEntry(
                    getString(R.string.report_legend_weak),
                    Legend.LegendForm.DEFAULT,
                    10f,
                    2f,
                    null,
                    Color.parseColor("#66b6f1"),
                )

            // 이곳은 chart 에 대한 설정입니다
            chart?.legend?.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT)
            chart?.legend?.setCustom(arrayListOf(scanEntry, weakEntry))
            chart?.legend?.setTextSize(13f)
            chart?.legend?.setXOffset(2.6f)
            val context = context
            // The legend text colour follows the same dark-mode check as the bar palette.
            if (context != null && ThemeHelper().isDarkMode(context)) {
                chart?.legend?.setTextColor(Color.parseColor("#dadada"))
            } else {
                chart?.legend?.setTextColor(Color.parseColor("#4f4f4f"))
            }

            // Y축 에 대한 설정들
            chart?.setPinchZoom(false)
            // Both y axes are hidden, so the bars carry no value scale and only the marker shows
            // numbers.
            chart?.axisLeft?.setEnabled(false)
            chart?.axisRight?.setEnabled(false)
            chart?.setMaxVisibleValueCount(1000)
            chart?.setDrawBorders(false)

            // bar 상단 라운드 border 적용
            val renderer =
                BarRoundedRenderer(
                    chart,
                    chart?.animator,
                    chart?.viewPortHandler,
                )

            // This converts 4 density-independent units to pixels with rounding. For example,
            // density 2.75 gives 11.5, truncated to 11, and density 2 gives 8.5, truncated to 8.
            val cornerRadius = (4 * resources.displayMetrics.density + 0.5f).toInt() // 상대적 크기 적용, 반올림 추가
            renderer.setCornerRadius(cornerRadius)
            chart?.setRenderer(renderer)

            val xAxisRenderer =
                MultiLineXAxisRenderer(
                    chart?.viewPortHandler,
                    chart?.xAxis,
                    chart?.getTransformer(YAxis.AxisDependency.LEFT),
                )
            chart?.setXAxisRenderer(xAxisRenderer)
            chart?.xAxis?.run {
                setPosition(XAxis.XAxisPosition.BOTTOM)
                context?.let { context ->
                    setTextColor(ContextCompat.getColor(context, R.color.report_axis_label))
                }
                setTextSize(12f)
                setDrawGridLines(false)
                setDrawAxisLine(false)
                // Granularity 1 keeps to one label per integer x, which matches the bars at 0 to
                // 4.
                setGranularity(1F)
                context?.let {
                    chart?.xAxis?.setValueFormatter(AxisLabelFormatter(it))
                }
            }

            // Y축 그리드 제거
            chart?.axisLeft?.run {
                setDrawGridLines(false)
                setDrawLabels(false)
                setDrawAxisLine(false)
            }

            // No marker is created while hostContext is null, and setMarker then receives null.
            chartMarker = hostContext?.let { BarMarkerView(it) }
            chartMarker?.setChartView(chart)
            chart?.setMarker(chartMarker)

            // 확대 비활성화
            chart?.setDoubleTapToZoomEnabled(false)

            chart?.setDescription(null)
            chart?.setExtraBottomOffset(10f)
            // Setting the data and then invalidating redraws the chart with the renderer and axis
            // settings above.
            chart?.setData(barData)
            chart?.invalidate()
        }

/* ****************************************
 *
 *  View 및 기타 함수
 *
 *****************************************/

    private fun findScanIcon(): View? = view?.findViewById<ImageView>(R.id.iv_scan_more)

    /**
     * The icon is looked up in the current view on every call and is null when there is no view.
     */
    private fun findUpdateIcon(): View? = view?.findViewById<ImageView>(R.id.iv_update_more)

    /**
     * iv_scan_more and iv_update_more already received this listener in onCreateView, so setting
     * it again installs the same listener.
     */
    private fun bindViews() {
        scanLayout = view?.findViewById(R.id.layout_report_scan)
        updateLayout = view?.findViewById(R.id.layout_report_update)
        detailLayout = view?.findViewById(R.id.layout_report_detail)
        detailLayout?.setOnClickListener(this)

        view?.findViewById<ImageView>(R.id.iv_scan_more)?.setOnClickListener(this)
        view?.findViewById<ImageView>(R.id.iv_update_more)?.setOnClickListener(this)

        chart = view?.findViewById(R.id.chart_report_weekly)
        chart?.setOnChartValueSelectedListener(this)
    }

    /**
     * A tap toggles the hint. Showing it starts a 20-second timer on the fragment scope that hides
     * it again, and that timer is cancelled together with the view.
     */
    private fun toggleScanHint() {
        if (scanHint?.visibility == View.VISIBLE) {
            scanHint?.visibility = View.GONE
        } else {
            // 20초 동안 보이기
            scanHint?.visibility = View.VISIBLE
            launch {
                delay(20000)
                scanHint?.visibility = View.GONE
            }
        }
    }

    /**
     * This works the same way as toggleScanHint, but the divider follows the update hint in both
     * directions.
     */
    private fun toggleUpdateHint() {
        if (updateHint?.visibility == View.VISIBLE) {
            updateHint?.visibility = View.GONE
            updateDivider?.visibility = View.GONE
        } else {
            // 20초 동안 보이기
            updateHint?.visibility = View.VISIBLE
            updateDivider?.visibility = View.VISIBLE

            launch {
                delay(20000)
                updateHint?.visibility = View.GONE
                updateDivider?.visibility = View.GONE
            }
        }
    }

    /**
     * Deselecting a bar needs no handling.
     */
    override fun onNothingSelected() {
    }

    override fun onValueSelected(
        e: Entry?,
        h: Highlight?,
    ) {
        // This fills the reused highlightRect with the selected bar's bounds.
        chart?.getBarBounds(e as BarEntry?, highlightRect)

        // getPosition hands out a pooled point, which is returned to the pool straight away.
        MPPointF.recycleInstance(chart?.getPosition(e, YAxis.AxisDependency.LEFT))
    }

    /**
     * This is public and is also called from onClick. It hides whichever hints are visible but
     * does nothing while an automatic hint started by checkVisibility is running.
     */
    fun hideHints() {
        if (isAnimating) {
            return
        }

        if (scanHint?.visibility == View.VISIBLE) {
            scanHint?.visibility = View.GONE
        }

        if (updateHint?.visibility == View.VISIBLE) {
            updateHint?.visibility = View.GONE
            updateDivider?.visibility = View.GONE
        }
    }

    /**
     * The listener reference is held from here until onDetach clears it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ReportInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnReportInteractionListener")
        }
    }

    /**
     * This handles the detail area, both more icons and both hint texts; taps on any other view id
     * are ignored.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.layout_report_detail) {
            // 상세보기 화면 보여주기
            val intent = Intent(context, NewReportSecurityDetailActivity::class.java)
            // The detail screen receives this fragment's endTime, and setPackage limits the intent
            // to this app's package.
            intent.putExtra("EXTRA_REPORT_ETM", endTime)
            intent.setPackage(requireContext().packageName)
            startActivity(intent)
        } else if (v.id == R.id.iv_scan_more) {
            // Clearing isAnimating after a manual toggle lets a later hideHints remove the hint
            // even if an automatic display was running.
            toggleScanHint()
            isAnimating = false
        } else if (v.id == R.id.iv_update_more) {
            toggleUpdateHint()
            isAnimating = false
        } else if (v.id == R.id.tv_scan_hint) {
            // onClick clears isAnimating before calling this, so a tap during an automatic hint
            // hides it.
            isAnimating = false
            hideHints()
        } else if (v.id == R.id.tv_update_hint) {
            isAnimating = false
            hideHints()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after onAttach, so the captured context belongs to the attached host.
        hostContext = getContext()
        if (arguments != null) {
            scanCount = requireArguments().getInt(scanCountKey)
            updateCount = requireArguments().getInt(updateCountKey)
            endTime = requireArguments().getLong("EXTRA_END_TIME")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // A fresh job for each view lets launches work again after an earlier onDestroyView
        // cancelled the previous job.
        job = SupervisorJob()
        val view = inflater.inflate(R.layout.fragment_report_summary, container, false)
        val scanText = view.findViewById<TextView>(R.id.tv_scan_count)
        val scanMore = view.findViewById<ImageView>(R.id.iv_scan_more)
        val updateText = view.findViewById<TextView>(R.id.tv_update_count)
        val updateMore = view.findViewById<ImageView>(R.id.iv_update_more)
        scanHint = view.findViewById(R.id.tv_scan_hint)
        updateHint = view.findViewById(R.id.tv_update_hint)
        updateDivider = view.findViewById(R.id.view_update_hint_divider)
        scanHint?.setOnClickListener(this)
        updateHint?.setOnClickListener(this)
        scanMore?.setOnClickListener(this)
        updateMore?.setOnClickListener(this)

        val color1: Int
        val colorString1: String

        // A positive count uses the highlight colour and zero uses the normal colour.
        color1 = if (scanCount > 0) R.color.report_count_highlight else R.color.report_count_normal
        colorString1 = resources.getString(R.string.report_scan_count)
        val scanText1 = String.format(getString(R.string.report_scan_count), scanCount)
        val scanSpannable = SpannableStringBuilder(scanText1)
        // The locale decides where the span goes. English colours the leading digits; for example,
        // scanCount 12 gives the span [0, 2).
        if (Locale.getDefault().language == "en") {
            // 영문 로케일인 경우
            scanSpannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), color1)),
                0, // 시작 위치
                scanCount.toString().length, // 끝 위치
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        } else {
            // Positions come from the length of scanText1. For example, with scanText1 of length
            // 10 and scanCount = 12, start is 10 - (2 + 1) = 7 and end is 10.
            scanSpannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), color1)),
                // 앞뒤 공백 및 특수기호를 제외한 길이만큼 빼기
                scanText1.length - (scanCount.toString().length + 1), // 시작 위치
                scanText1.length, // 끝 위치
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }

        val color2: Int
        val colorString2: String

        // The update count gets the same colour rule as the scan count.
        color2 = if (updateCount > 0) R.color.report_count_highlight else R.color.report_count_normal
        colorString2 = resources.getString(R.string.report_update_count)
        val updateText1 =
            getString(R.string.report_update_prefix) + String.format(getString(R.string.report_update_count), updateCount)
        val updateSpannable = SpannableStringBuilder(updateText1)
        // English starts the span at index 1, so updateCount 7 gives the span [1, 2) and
        // updateCount 15 gives [1, 3).
        if (Locale.getDefault().language == "en") {
            // 영문 로케일인 경우
            updateSpannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), color2)),
                1, // 시작 위치
                updateCount.toString().length + 1, // 끝 위치
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        } else {
            // Uses the same rule as the scan text, on the full text including the prefix.
            // For example, updateText1 of length 10 and updateCount = 7 give start 10 - 2 = 8
            // and end 10.
            updateSpannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), color2)),
                // 앞뒤 공백 및 특수기호를 제외한 길이만큼 빼기
                // 앞의 접두어를 포함한 전체 길이 기준
                updateText1.length - (updateCount.toString().length + 1), // 시작 위치
                updateText1.length, // 끝 위치
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }

        // scanMore shows only when scanCount is 0 and updateCount is above 0. For example, counts
        // (0, 3) show it, while (0, 0) and (5, 0) hide it.
        if (scanCount > 0) {
            scanText.text = scanSpannable
            scanMore.visibility = View.GONE
        } else {
            scanText.text = scanSpannable

            if (updateCount == 0 && scanCount == 0) {
                scanMore.visibility = View.GONE
            } else {
                scanMore.visibility = View.VISIBLE
            }
        }

        // updateMore shows exactly when updateCount is 0.
        if (updateCount > 0) {
            updateText.text = updateSpannable
            updateMore.visibility = View.GONE
        } else {
            updateText.text = updateSpannable
            updateMore.visibility = View.VISIBLE
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This cancels the chart load and every pending hint timer. coroutineContext keeps
        // returning the cancelled job until onCreateView creates a new one.
        job.cancel()
    }

    override fun onDetach() {
        super.onDetach()
        this.listener = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view

        // loadChart is launched before bindViews, but its main-thread steps resume only after the
        // IO read returns. By then bindViews has already set the chart and the layouts.
        loadChart()
        bindViews()
    }

    /**
     * This instance method builds a separate fragment whose arguments carry the model's scan
     * count, update count and endDate; that new fragment reads them back in onCreate.
     */
    fun newInstance(item: ReportModel): ReportSummaryFragment {
        val fragment = ReportSummaryFragment()
        val args = Bundle()
        this.endTime = item.endDate
        args.putInt(scanCountKey, item.scanCount)
        args.putInt(updateCountKey, item.updateCount)
        args.putLong("EXTRA_END_TIME", item.endDate)
        fragment.arguments = args
        return fragment
    }

    /**
     * getLocalVisibleRect returns true when any part of the icon is visible and writes that area
     * into rect. The scan icon is checked first, and because hasAnimated is shared, a scan trigger
     * makes the update check skip both in this call and in every later one.
     */
    fun checkVisibility(rect: Rect?) {
        findScanIcon()?.let {
            if (it.getLocalVisibleRect(rect)) {
                findScanIcon()?.let { scanIcon ->
                    if (scanIcon.visibility == View.VISIBLE && !hasAnimated) {
                        scanHint?.visibility = View.VISIBLE
                        hasAnimated = true
                        isAnimating = true

                        // The timer is a child of the fragment job, so destroying the view cancels
                        // it. hasAnimated stays true afterwards, which prevents any second
                        // automatic display.
                        launch {
                            delay(20_000)
                            scanHint?.visibility = View.GONE
                            hasAnimated = true
                            isAnimating = false
                        }
                    }
                }
            }
        }

        findUpdateIcon()?.let {
            if (it.getLocalVisibleRect(rect)) {
                findUpdateIcon()?.let { updateIcon ->
                    if (updateIcon.visibility == View.VISIBLE && !hasAnimated) {
                        updateHint?.visibility = View.VISIBLE
                        updateDivider?.visibility = View.VISIBLE
                        hasAnimated = true
                        isAnimating = true

                        // This mirrors the scan timer and also hides the divider when the 20
                        // seconds end.
                        launch {
                            delay(20_000)
                            updateHint?.visibility = View.GONE
                            updateDivider?.visibility = View.GONE
                            hasAnimated = true
                            isAnimating = false
                        }
                    }
                }
            }
        }
    }
}
