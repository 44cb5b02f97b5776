/*
 * Shows one report's scan log in two tabs chosen by a RadioGroup. initView reads the report key
 * and loads tab 0, and each later tab change calls loadList with 0 or 1. loadList checks a count
 * from ReportDbHandler before fetching any rows. It then shows either the list with a new
 * ReportListAdapter2 or the empty view in its place.
 */
package com.telsarix.v3mobilesecurity.report

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RadioGroup
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.report.adapter.ReportListAdapter2
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import listener.ReportInteractionListener
import model2.InstallModel
import model2.LogModel
import model2.WeakPointModel

@TrackedScreen(name = "18_02_01 RPT_SCANLOG")
class NewReportSecurityDetailActivity : BaseActivity(), ReportInteractionListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Report key from the intent; every query in loadList uses it.
     */
    private var reportEtm: Long = 0
    private var filterGroup: RadioGroup? = null
    private var listView: RecyclerView? = null

    /**
     * Public, and replaced each time loadList finds rows.
     */
    var adapter: ReportListAdapter2? = null

    override fun onAllEventsClicked() {
        TODO("Not yet implemented")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overrideExitTransition(R.anim.v3_slide_in_right, R.anim.animation_v3_disappear)
        setContentView(R.layout.new_report_sec_detail_main_ly)

        initView()
    }

    private fun initView() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.title = getString(R.string.rpt_weakpoint_title)

        reportEtm = intent.getLongExtra("EXTRA_REPORT_ETM", -1)
        // A negative or missing key stops here, before the tab listener is set and before any list
        // loads.
        if(reportEtm < 0) return


        filterGroup = findViewById<RadioGroup>(R.id.rpt_logtab_main_ly)
        filterGroup?.setOnCheckedChangeListener(this)

        // Tab 0 is loaded no matter which radio button the layout marks as checked.
        loadList(0)
    }

    override fun onUpdateItemsClicked() {
        TODO("Not yet implemented")
    }

    override fun onCategoryClicked() {
        TODO("Not yet implemented")
    }

    override fun onAppItemClicked(model: InstallModel?) {
        TODO("Not yet implemented")
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Any other checked id, including -1 when the group is cleared, leaves the list as it was.
        when(checkedId) {
            R.id.rpt_logtab_type_lui -> {
                loadList(0)
            }

            R.id.rpt_logtab_type_vui -> {
                loadList(1)
            }
        }
    }

    /**
     * A type of 0 shows log events, and any other value shows weak points. The views and a new
     * layout manager are fetched again on every call.
     */
    private fun loadList(type: Int) {
        val report_db = ReportDbHandler()
        val empty_vw = findViewById<ConstraintLayout>(R.id.rpt_sec_detail_empty_vw)

        var weakpoint_list: ArrayList<WeakPointModel> = ArrayList<WeakPointModel>()
        var log_list: ArrayList<LogModel> = ArrayList<LogModel>()

        listView = findViewById<RecyclerView>(R.id.rpt_sec_detail_list_rcv)
        listView?.layoutManager = LinearLayoutManager(this)

        when(type) {
            0 -> {
                // The count gates the fetch: a count of 0 shows the empty view and leaves the
                // adapter field untouched.
                if(report_db.countScanEventsInWeek(reportEtm) > 0) {
                    empty_vw.visibility = View.GONE
                    listView?.visibility = View.VISIBLE

                    log_list = report_db.listEventsBetween(reportEtm) as ArrayList<LogModel>
                    adapter = ReportListAdapter2(0, log_list)
                    listView?.adapter = adapter
                } else {
                    listView?.visibility = View.GONE
                    empty_vw.visibility = View.VISIBLE
                }
            }

            else -> {
                if(report_db.countImageScansSince(reportEtm) > 0) {
                    empty_vw.visibility = View.GONE
                    listView?.visibility = View.VISIBLE

                    weakpoint_list = report_db.listWeakPoints(reportEtm) as ArrayList<WeakPointModel>
                    // Weak points use the one-argument constructor plus setDisplayContext, unlike
                    // the two-argument form used for the log list.
                    adapter = ReportListAdapter2(weakpoint_list)
                    adapter?.setDisplayContext(this, true)
                    listView?.adapter = adapter
                } else {
                    listView?.visibility = View.GONE
                    empty_vw.visibility = View.VISIBLE
                }
            }
        }

        // Refreshes whichever adapter the field now holds; after an empty tab that is the earlier
        // one, which still sits on the hidden list.
        adapter?.notifyDataSetChanged()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressedCallback()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Same closing animation as the other report screens, applied after super.finish.
     */
    override fun finish() {
        super.finish()
        overrideEnterTransition(R.anim.v3_not_move, R.anim.animation_v3_slide_out_right_full)
    }
}
