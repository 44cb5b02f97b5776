/*
 * Shows the installed apps of one report, split into a high-risk list and a normal list. onCreate
 * reads the report key from the intent. When the key is not negative, initView loads that report's
 * InstallModel records and sorts them by status into two lists. It then sets the count texts and
 * which sections are visible, and gives each list its own ReportListAdapter. Row taps come back
 * through notifyProgress, which picks the adapter by the value it receives and opens a
 * FileDetailDialog for that row's model.
 */
package com.telsarix.v3mobilesecurity.report

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import listener.ItemClickListener
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.report.adapter.ReportListAdapter
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import app.filedetail.FileDetailDialog
import listener.ReportInteractionListener
import model2.InstallModel

@TrackedScreen(name = "18_03_02 RPT_APPLIST")
class NewReportInstalledAppDetailActivity : BaseActivity(), ReportInteractionListener, ItemClickListener, ReportCallback{

    /**
     * Holds only the status-10 records. notifyProgress reads rows from this adapter when it gets
     * 10 and from normalAdapter for any other value.
     */
    private val highRiskAdapter = ReportListAdapter()

    private val normalAdapter = ReportListAdapter()

    /**
     * Report key read from the intent in onCreate and passed to both database calls in initView.
     */
    private var reportEtm: Long = 0

    /**
     * Record total and its split. These are filled only when the database returns a non-empty
     * list; otherwise all three stay 0.
     */
    private var totalCount = 0
    private var safeCount = 0
    private var riskCount = 0

    private var appContext: Context? = null

    private var actionHelper: FileDetailDialog? = null

    override fun onUpdateItemsClicked() {
        TODO("Not yet implemented")
    }

    override fun onCategoryClicked() {
        TODO("Not yet implemented")
    }

    override fun onAllEventsClicked() {
        TODO("Not yet implemented")
    }

    override fun onAppItemClicked(model: InstallModel?) {
        TODO("Not yet implemented")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overrideExitTransition(R.anim.v3_slide_in_right, R.anim.animation_v3_disappear)
        setContentView(R.layout.new_report_list_normal_detail)

        appContext = applicationContext

        reportEtm = intent.getLongExtra("EXTRA_REPORT_ETM", -1)
        // A missing extra gives -1, so any negative key stops setup here: the layout stays on
        // screen, but the toolbar title, counts and lists are never filled.
        if(reportEtm < 0) return

        initView()
    }

    private fun initView() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        actionBar?.title = getString(R.string.rpt_app_title)

        val report_db = ReportDbHandler()
        val model_list = report_db.listDayRecords(reportEtm)

        val normal_app_list = ArrayList<InstallModel>()
        val high_risk_app_list = ArrayList<InstallModel>()

        val report_normal_txt = findViewById<TextView>(R.id.rpt_installed_appinfo_normal_txt)
        val report_high_risk_txt = findViewById<TextView>(R.id.rpt_installed_appinfo_high_risk_txt)
        
        val report_high_risk_rcv = findViewById<RecyclerView>(R.id.rpt_installed_appinfo_high_risk_rcv)
        val report_normal_rcv = findViewById<RecyclerView>(R.id.rpt_installed_appinfo_normal_rcv)
        val report_block_view = findViewById<View>(R.id.rpt_installed_appinfo_block_view)

        // A null result skips everything below, so both sections stay as the layout defines them.
        if(model_list != null) {
            totalCount = model_list.size

            // With no records the count query is skipped, and both lists then end up empty, so
            // their sections are hidden further down.
            if(totalCount > 0) {
                safeCount = report_db.countPrivacyEventsSince(reportEtm)
                // The part of the total that the second query does not count goes here; for
                // example, 12 records with 5 counted gives riskCount 7.
                riskCount = totalCount - safeCount

                report_high_risk_txt.text = String.format(getString(R.string.rpt_detail_installed_risk_fmt), safeCount)
                report_normal_txt.text = String.format(getString(R.string.rpt_detail_installed_safe_fmt), riskCount)
            }

            var appinfo: InstallModel

            // Status 10 marks a high-risk app; everything else goes to the normal list
            for(idx in 0 until model_list.size) {
                appinfo = model_list[idx]

                if(appinfo.status == 10) {
                    high_risk_app_list.add(appinfo)
                } else {
                    normal_app_list.add(appinfo)
                }
            }

            if (high_risk_app_list.size == 0) {
                report_high_risk_txt?.visibility = View.GONE
                report_high_risk_rcv?.visibility = View.GONE
            }

            if (normal_app_list.size == 0) {
                report_normal_txt?.visibility = View.GONE
                report_normal_rcv?.visibility = View.GONE
            }

            // The separating view shows only when both sections have rows; for example, 3
            // high-risk and 0 normal hides the normal section and this view.
            if (normal_app_list.size > 0 && high_risk_app_list.size > 0) {
                report_block_view?.visibility = View.VISIBLE
            } else {
                report_block_view?.visibility = View.GONE
            }

            appContext?.let {
                highRiskAdapter.attach(it, this)
            }

            report_high_risk_rcv?.layoutManager = LinearLayoutManager(this)
            report_high_risk_rcv?.adapter = highRiskAdapter

            // Rows go in before the display type and listener are set, and notifyDataSetChanged
            // then redraws the list once.
            highRiskAdapter.addItems(10, high_risk_app_list)
            highRiskAdapter.displayType = 10
            highRiskAdapter.selectionListener = this
            highRiskAdapter.notifyDataSetChanged()

            appContext?.let {
                normalAdapter.attach(it, this)
            }

            report_normal_rcv?.layoutManager = LinearLayoutManager(this)
            report_normal_rcv?.adapter = normalAdapter

            // Same setup as the high-risk list, but with 100 as the tag for addItems and
            // displayType.
            normalAdapter.addItems(100, normal_app_list)
            normalAdapter.displayType = 100
            normalAdapter.selectionListener = this
            normalAdapter.notifyDataSetChanged()
        }
    }


    /**
     * Row clicks arriving here do nothing; the detail dialog opens only through notifyProgress.
     */
    override fun onItemClick(view: View, position: Int) {
    }

    /**
     * A v of 10 reads the row from the high-risk adapter, and any other value reads it from the
     * normal one. The position must be a row of the chosen list, and a null item shows no dialog.
     */
    override fun notifyProgress(v: Int, position: Int) {
        actionHelper = FileDetailDialog()
        if (v == 10) {
            val item: InstallModel? = highRiskAdapter.getItem(position)
            if (item != null) {
                actionHelper?.showFileDetail(this, item)
            }
        } else {
            val item: InstallModel? = normalAdapter.getItem(position)
            if (item != null) {
                actionHelper?.showFileDetail(this, item)
            }
        }
    }

    /**
     * The up arrow runs the shared back handling, and the event is still passed on to the base
     * implementation.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressedCallback()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The closing animation is applied right after super.finish, so it covers this activity
     * leaving.
     */
    override fun finish() {
        super.finish()
        overrideEnterTransition(R.anim.v3_not_move, R.anim.animation_v3_slide_out_right_full)
    }
}
