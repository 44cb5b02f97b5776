/*
 * Screen that lists entries for one report, identified by a long id passed in the EXTRA_REPORT_ETM
 * intent extra. onCreate sets the open transition, inflates the layout and calls initView.
 * initView sets up the toolbar, reads the id and, only when the id is zero or more, builds a
 * ReportAppListAdapter for it and attaches it to the recycler view. finish applies the close
 * transition, and the toolbar home button goes through onBackPressedCallback.
 */
package com.telsarix.v3mobilesecurity.report

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import listener.ReportInteractionListener
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.report.adapter.ReportAppListAdapter
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import model2.InstallModel

@TrackedScreen(name = "18_05_01 RPT_URLLOG")
class NewReportUrlDetailActivity : BaseActivity(), ReportInteractionListener, View.OnClickListener {

    /**
     * Stays 0 until initView reads the intent, where a missing extra becomes -1.
     */
    private var reportId: Long = 0

    private fun initRecyclerView() {
        val adapter = ReportAppListAdapter(reportId)

        val recyclerView = findViewById<RecyclerView>(R.id.ReportUrlDetail)
        // A vertical LinearLayoutManager is attached before the adapter so rows are laid out top
        // to bottom.
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        adapter.notifyDataSetChanged()
    }

    private fun initView() {
        setSupportActionBar(findViewById(R.id.toolBar))
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.title = getString(R.string.REPORT_TITLE)
        }
        // With the -1 default, a missing extra returns before the adapter is built, so the list
        // stays empty and only the toolbar is set up.
        reportId = intent.getLongExtra("EXTRA_REPORT_ETM", -1)
        if (reportId < 0) {
            return
        }
        initRecyclerView()
    }

    override fun finish() {
        super.finish()
        // The close animation is applied after super.finish so it governs this finish call's
        // transition.
        overrideEnterTransition(R.anim.close_enter, R.anim.close_exit)
    }

    override fun onUpdateItemsClicked() {
        TODO("Not yet implemented")
    }

    override fun onCategoryClicked() {
        TODO("Not yet implemented")
    }

    override fun onClick(v: View?) {
        TODO("Not yet implemented")
    }

    override fun onAppItemClicked(install: InstallModel?) {
        TODO("Not yet implemented")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overrideExitTransition(R.anim.open_enter, R.anim.open_exit)
        setContentView(R.layout.activity_report_url_detail)
        initView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // After onBackPressedCallback runs, the superclass still receives the item, and its
            // result is returned.
            onBackPressedCallback()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onAllEventsClicked() {
        TODO("Not yet implemented")
    }
}
