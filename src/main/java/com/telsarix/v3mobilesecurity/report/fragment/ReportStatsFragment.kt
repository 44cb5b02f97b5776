/*
 * Shows URL statistics for the report period that ends at endTime, and opens a detail screen from
 * a button. The fragment is its own coroutine scope, and a Job created in onCreateView and
 * cancelled in onDestroyView bounds the work to the view's lifetime. onViewCreated starts
 * loadStats, which reads the report on the IO dispatcher. It then writes the three counts to the
 * view and either shows their total or an empty message. The host must implement
 * ReportInteractionListener, or attaching fails.
 */
package com.telsarix.v3mobilesecurity.report.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.report.NewReportUrlDetailActivity
import listener.ReportInteractionListener
import model2.ReportModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReportStatsFragment : Fragment(), CoroutineScope, RecyclerView.OnItemTouchListener, View.OnClickListener {
    /**
     * Holds the detail button. loadStats hides it when there is nothing to show.
     */
    private var layout: ConstraintLayout? = null

    /**
     * Set in onCreateView. It must exist before loadStats runs in onViewCreated, or the lateinit
     * access throws.
     */
    private lateinit var job: Job
    private var hostContext: Context? = null
    private var listener: ReportInteractionListener? = null
    private val repository = ReportDbHandler()

    private var endTime: Long = 0

    /**
     * Coroutines launched here run on the main thread and stop when job is cancelled.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    private fun loadStats(): Job {
        return launch {
            // The database read runs off the main thread, and the coroutine then resumes on Main
            // to touch views.
            val model = withContext(Dispatchers.IO) {
                repository.getReport(endTime)
            }
            // Uses the fragment's view at the time the coroutine resumes, and the safe calls skip
            // updates if that view is gone.
            val totalText = view?.findViewById<TextView?>(R.id.url_black_count)
            val dangerText = view?.findViewById<TextView?>(R.id.url_risk_count)
            val dontCareText = view?.findViewById<TextView?>(R.id.url_user_count)
            val desText = view?.findViewById<TextView?>(R.id.report_description)
            val layout = view?.findViewById<ConstraintLayout?>(R.id.url_count_layout)
            val empty = view?.findViewById<TextView?>(R.id.url_empty_message)

            // A null model or a null count is shown as "0".
            totalText?.text = model?.urlBlackCount?.toString() ?: "0"
            dangerText?.text = model?.urlRiskCount?.toString() ?: "0"
            dontCareText?.text = model?.urlUserCount?.toString() ?: "0"

            // Null counts add as 0. For example, counts 3, 1 and 0 give a total of 4, and a null
            // model gives 0 and the empty state.
            val total = (model?.urlBlackCount ?: 0) + (model?.urlRiskCount ?: 0) + (model?.urlUserCount ?: 0)

            withContext(Dispatchers.Main) {
                // A positive total shows the count layout with a summary line. Otherwise the
                // counts and the detail button are hidden and the empty message is shown.
                if (total > 0) {
                    desText?.text = String.format(getString(R.string.url_count_format), total)
                    layout?.visibility = View.VISIBLE
                    empty?.visibility = View.GONE

                    totalText?.text = model?.urlBlackCount?.toString() ?: "0"
                    dangerText?.text = model?.urlRiskCount?.toString() ?: "0"
                    dontCareText?.text = model?.urlUserCount?.toString() ?: "0"
                } else {
                    desText?.text = getString(R.string.url_none_message)
                    layout?.visibility = View.GONE
                    empty?.visibility = View.VISIBLE
                    // Qualified with the class name because the local layout declared above
                    // shadows the field.
                    this@ReportStatsFragment.layout?.visibility = View.GONE
                }
            }
        }
    }

    fun newInstance(item: ReportModel): ReportStatsFragment {
        endTime = item.endDate
        // Also writes the end time into the new fragment's arguments, where onCreate reads it
        // back.
        return ReportStatsFragment().apply {
            arguments = Bundle().apply {
                putLong("EXTRA_END_TIME", item.endDate)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast with a RuntimeException when the host does not implement the listener.
        if (context is ReportInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnReportInteractionListener")
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.url_detail_button -> {
                // Passes the report end time to the detail screen, and setPackage limits the
                // intent to this app.
                startActivity(Intent(context, NewReportUrlDetailActivity::class.java).apply {
                    putExtra("EXTRA_REPORT_ETM", endTime)
                    setPackage(requireContext().packageName)
                })
            }

            else -> Unit
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hostContext = context
        arguments?.let {
            // getLong returns 0 when the key is missing.
            endTime = it.getLong("EXTRA_END_TIME")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A fresh Job for each view, because the previous one is cancelled in onDestroyView.
        job = Job()
        return inflater.inflate(R.layout.fragment_report_stats, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops a pending loadStats so that it does not write into a destroyed view.
        job.cancel()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

    }

    /**
     * Returning false lets touch events pass on to the RecyclerView's children.
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadStats()
        // The click listener is attached after loadStats is launched. This is possible because the
        // launched coroutine is queued on Main and has not run yet.
        layout = view.findViewById(R.id.url_detail_button)
        layout?.setOnClickListener(this)
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

    }
}
