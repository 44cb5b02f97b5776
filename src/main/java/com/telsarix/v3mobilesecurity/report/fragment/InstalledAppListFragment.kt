/*
 * Shows a grid of installed-app report entries for a report end time, with a header giving total
 * and unread counts and a preview area that opens a full detail screen. The end time arrives
 * through fragment arguments written by newInstance and read in onCreate, so it is set before
 * onCreateView builds the SummaryAdapter from it. Touches on grid cells are caught by
 * onInterceptTouchEvent and passed to the host activity, which must implement
 * ReportInteractionListener or onAttach throws. Item clicks reported through ItemClickListener
 * open a file detail dialog instead.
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
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import listener.ReportInteractionListener
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.report.NewReportInstalledAppDetailActivity
import com.telsarix.v3mobilesecurity.report.adapter.SummaryAdapter
import app.filedetail.FileDetailDialog
import listener.ItemClickListener
import model2.ReportModel

class InstalledAppListFragment : Fragment(), RecyclerView.OnItemTouchListener, ItemClickListener,
    View.OnClickListener {
    private var adapter: SummaryAdapter? = null
    private var context:Context? = null

    private var listener: ReportInteractionListener? = null
    private var detailLauncher: FileDetailDialog? = null

    /**
     * Report end time; stays 0 when the fragment has no arguments.
     */
    private var endTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            // The key must match the one newInstance writes.
            endTime = requireArguments().getLong("EXTRA_END_TIME")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(
            R.layout.fragmentInstalledAppList, container, false
        ) as View

        val rv: RecyclerView = view.findViewById(R.id.recyclerView)
        adapter = SummaryAdapter(endTime)
        // Kept so onItemClick can show the dialog; it is null until this line runs.
        context = getContext()
        adapter?.setListener(this)

        rv.setItemAnimator(DefaultItemAnimator())
        rv.setLayoutManager(GridLayoutManager(getContext(), 3))
        rv.setAdapter(adapter)
        rv.addOnItemTouchListener(this)
        // Three columns, with nested scrolling turned off so the grid does not scroll on its own
        // inside a scrolling parent.
        rv.setNestedScrollingEnabled(false)

        //맨위 total count
        val total = adapter?.totalCount
        val tvTotalItemCount = view.findViewById<TextView>(R.id.subText)
        // A null total also gets the no-items text, but the visibility block below is skipped when
        // total is null.
        if(total!=null && total>0){
            tvTotalItemCount.text = String.format(getString(R.string.installedAppCountFormat), total)
        }else{
            tvTotalItemCount.text = getString(R.string.installedAppNoItems)
        }
        if (total != null) {
            // With no entries the grid and preview are hidden and the empty message is shown;
            // otherwise the preview becomes tappable and its indicator is shown.
            if (total <= 0) {
                rv.setVisibility(View.GONE)
                val cl: ConstraintLayout = view.findViewById(R.id.previewLayout)
                cl.setVisibility(View.GONE)
                val tv = view.findViewById<TextView>(R.id.emptyText)
                tv.setVisibility(View.VISIBLE)
            } else {
                //전체 preview
                //리스너 연결
                val cl: ConstraintLayout = view.findViewById(R.id.previewLayout)
                cl.setOnClickListener(this)

                val vPreview = view.findViewById<View>(R.id.previewIndicator)
                vPreview.setVisibility(View.VISIBLE)
            }
        }

        //새항목 ui반영
        if (total != null) {
            val tvItemCount = view.findViewById<TextView>(R.id.detailText)
            // The unread line appears only when there are entries; with none it is hidden
            // entirely.
            if (total > 0) {
                if (tvItemCount != null) {
                    val count = adapter?.unreadCount
                    if (count != null && count>0) {
                        tvItemCount.setText(String.format(getString(R.string.installedAppNewCountFormat), count))
                    } else{
                        tvItemCount.setText(getString(R.string.installedAppNoNewItems))
                    }
                }
            } else {
                //count 없을때
                tvItemCount.visibility = View.GONE
            }
        }

        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host is the only receiver of cell taps, so any other host fails as soon as it
        // attaches.
        if (context is ReportInteractionListener) {
            this.listener = context
        } else {
            throw RuntimeException(
                context.toString() + " must implement OnReportInteractionListener"
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so a detached fragment holds no reference to its activity.
        this.listener = null
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                val childView = rv.findChildViewUnder(e.x, e.y)
                if (childView != null) {
                    // Down only records the touched position; the tap is acted on at up.
                    selectedPosition = rv.getChildAdapterPosition(childView)
                }
            }

            MotionEvent.ACTION_UP -> {
                val childView = rv.findChildViewUnder(e.x, e.y)
                if (childView != null) {
                    // Up resolves the cell under the finger again, so the item sent is the one
                    // where the touch ends.
                    val pos = rv.getChildAdapterPosition(childView)
                    // Assumes this listener is only added to a list backed by
                    // SummaryAdapter.
                    val adapter = rv.adapter as SummaryAdapter
                    val item = adapter.getItem(pos)
                    if (item != null) {
                        val detailListener = this@InstalledAppListFragment.listener
                        if (detailListener != null) item.let {
                            detailListener.onAppItemClicked(it)
                        }
                    }
                }
            }
        }
        // Returning false leaves every event to the RecyclerView and its children, so scrolling
        // and child clicks still work.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
    }

    private var selectedPosition = -1

    override fun onItemClick(view: View, position: Int) {
        // A new dialog launcher is made on each click, replacing the previous one.
        detailLauncher = FileDetailDialog()

        val adapter = adapter
        val item = adapter?.getItem(position)
        val context = context

        // Nothing is shown before onCreateView has stored the context, or when the position has no
        // item.
        if (context != null && item != null) {
            detailLauncher?.showFileDetail(context, item)
        }
    }

    /**
     * Builds a separate fragment and leaves the one it is called on unchanged; the end date goes
     * under the key that onCreate reads.
     */
    fun newInstance(item: ReportModel): InstalledAppListFragment {
        val args = Bundle()
        val fragment = InstalledAppListFragment()

        args.putLong("EXTRA_END_TIME", item.endDate)
        fragment.arguments = args

        return fragment
    }

    override fun onClick(v: View) {
        val id = v.id
        if(id == R.id.previewLayout){
            val it = Intent(requireContext(), NewReportInstalledAppDetailActivity::class.java).apply {
                // The detail screen receives the same end time, under its own key.
                putExtra("EXTRA_REPORT_ETM", endTime)
                // setPackage limits the intent to this app's own package.
                setPackage(requireContext().packageName)
            }
            startActivity(it)
        }
    }
}
