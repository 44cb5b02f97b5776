/*
 * Builds the detail screen for one report. initView has to run before setupFragments. initView
 * reads the report key, loads the ReportModel, wires the scroll view's scroll and touch listeners
 * and starts the challenge ad view. setupFragments then turns the loaded model into seven
 * fragments and places them into their frames in one transaction. Scrolling hands the scroll
 * view's rectangle to three of those fragments, a touch-down tells two of them to hide their
 * hints, and back handling may reopen ReportListActivity depending on the enter type.
 */
package com.telsarix.v3mobilesecurity.report

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ad.SodaAdModuleImpl
import com.telsarix.v3mobilesecurity.ad.challenge.SecurityChallengeType
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.report.fragment.InstalledAppListFragment
import com.telsarix.v3mobilesecurity.report.fragment.ReportDetailFragment
import com.telsarix.v3mobilesecurity.report.fragment.ReportDetailFragment2
import com.telsarix.v3mobilesecurity.report.fragment.ReportDetailFragment3
import com.telsarix.v3mobilesecurity.report.fragment.ReportListFragment
import com.telsarix.v3mobilesecurity.report.fragment.ReportStatsFragment
import com.telsarix.v3mobilesecurity.report.fragment.ReportSummaryFragment
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import listener.ReportInteractionListener
import model2.InstallModel
import model2.ReportModel
import ui.theme.ThemeHelper

@TrackedScreen(name = "18_02_00 RPT")
class NewReportItemActivity : BaseActivity(), ReportInteractionListener, NestedScrollView.OnScrollChangeListener {

    /**
     * Default instances keep these fields usable by the scroll and touch handlers even when no
     * report loads. setupFragments replaces them with instances built from the report.
     */
    private var summaryFragment = ReportSummaryFragment()
    private var boostCleanFragment = ReportDetailFragment3()
    private var chartFragment = ReportDetailFragment()
    private var listFragment = ReportListFragment()
    private var footerFragment = ReportStatsFragment()

    /**
     * Stays null when the key is negative, and in that case setupFragments adds no fragments.
     */
    private var reportData: ReportModel? = null
    /**
     * Read from the intent with a default of 0; the value 1 makes back handling reopen
     * ReportListActivity.
     */
    private var enterType = 0

    /**
     * The scroll view's hit rectangle, measured on the first scroll event and reused for every
     * later one.
     */
    private var rect: Rect? = null

    override fun onAllEventsClicked() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overrideExitTransition(R.anim.v3_slide_in_right, R.anim.animation_v3_disappear)
        setContentView(R.layout.new_report_detail_main_ly)
        initView()
        setupFragments()
    }

    private fun setupFragments() {
        reportData?.let { data ->
            boostCleanFragment = ReportDetailFragment3().withItem(data)

            chartFragment = ReportDetailFragment().newInstance(data)
            listFragment = ReportListFragment().withItem(data)
            footerFragment = ReportStatsFragment().newInstance(data)
            summaryFragment = ReportSummaryFragment().newInstance(data)

            // Each frame gets its fragment through replace. The InstalledAppListFragment and
            // ReportDetailFragment2 instances are not kept in fields, since nothing calls into
            // them later.
            val fragmentTransaction = supportFragmentManager.beginTransaction()
                .replace(R.id.rpt_detail_frame_summary_layout, summaryFragment)
                .replace(R.id.rpt_detail_frame_applist_layout, InstalledAppListFragment().newInstance(data))
                .replace(R.id.rpt_detail_frame_graph_layout, chartFragment)
                .replace(R.id.rpt_detail_frame_list_layout, listFragment)
                .replace(R.id.rpt_detail_frame_list_last_layout, footerFragment)
                .replace(R.id.rpt_detail_frame_last_layout, boostCleanFragment)
                .replace(R.id.rpt_detail_frame_ent_layout, ReportDetailFragment2().newInstance(data))
            // commit schedules the transaction, so the fragments attach after this method returns
            // rather than during it.
            fragmentTransaction.commit()

        }
    }

    private fun initView() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)

        setSupportActionBar(toolbar)
        toolbar.setBackground(ContextCompat.getDrawable(this, R.color.v3_color_white))
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        val reportEtm = intent.getLongExtra("EXTRA_REPORT_ETM", -1)
        // A negative key leaves the title, report data, listeners and ad view unset, and
        // setupFragments then does nothing.
        if(reportEtm < 0) return

        actionBar?.title = ReportUtils.formatDate(reportEtm, resources)
        actionBar?.setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.v3_color_white))

        // The status bar is set to the white color resource only in dark mode, matching the white
        // toolbar above.
        if (ThemeHelper().isDarkMode(this)) {
            setStatusBarColorRes(R.color.v3_color_white)
        }

        enterType = intent.getIntExtra("EXTRA_ENTER_TYPE", 0)

        reportData = ReportDbHandler().getReport(reportEtm)

        findViewById<NestedScrollView>(R.id.rpt_detail_main_scroll_ly)?.apply {
            setOnScrollChangeListener(this@NewReportItemActivity)
        }

        findViewById<NestedScrollView>(R.id.rpt_detail_main_scroll_ly)?.apply {
            // The listener returns the false from hideHintsOnTouch, so the scroll view still
            // receives the touch and scrolls on it.
            setOnTouchListener { v, event ->
                hideHintsOnTouch(this@NewReportItemActivity, v, event)
            }
        }

        // Security challenge ad view
        val sodaAdModule = SodaAdModuleImpl(
            null,
            SecurityChallengeType.REPORT,
        )

        // The ad view goes into its own frame and is also given the scroll view.
        sodaAdModule.initSecurityChallengeView(
            this,
            findViewById<FrameLayout>(R.id.report_fragment_ad_layout),
            findViewById<NestedScrollView>(R.id.rpt_detail_main_scroll_ly)
        )

        sodaAdModule.showSecurityChallengeView(null)
    }

    /**
     * Acts only on ACTION_DOWN and always returns false, so it never consumes the event.
     */
    private fun hideHintsOnTouch(activity: NewReportItemActivity, view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            activity.summaryFragment.hideHints()
            activity.chartFragment.hideHint()
        }
        return false
    }

    override fun onAppItemClicked(model: InstallModel?) {
    }

    override fun onUpdateItemsClicked() {
    }

    override fun onCategoryClicked() {
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressedCallback()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressedCallback() {
        // The base back handling runs first. With enterType 1 the list screen is then started
        // again, with an explicit package and the same enter type of 1.
        super.onBackPressedCallback()

        if(enterType == 1) {
            val intent = Intent(this, ReportListActivity::class.java)
            intent.putExtra("EXTRA_ENTER_TYPE", 1)
            intent.setPackage(packageName)
            startActivity(intent)
        }
    }

    override fun finish() {
        super.finish()
        overrideEnterTransition(R.anim.v3_not_move, R.anim.animation_v3_slide_out_right_full)
    }


    override fun onScrollChange(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        if (rect == null) {
            rect = Rect()
            v.getHitRect(rect)
        }
        // Each scroll passes the same rectangle to summaryFragment, chartFragment and
        // boostCleanFragment, and each of them checks itself against it.
        rect?.let {
            summaryFragment.checkVisibility(it)
            chartFragment.checkVisibleOnScreen(it)
            boostCleanFragment.animateIfVisible(it)
        }
    }
}
