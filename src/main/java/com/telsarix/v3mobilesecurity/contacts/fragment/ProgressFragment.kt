/*
 * Shows contact export progress as a bar and a "progress/max" count, in either count-up or
 * count-down mode. The mode also controls whether the toolbar's back navigation appears enabled.
 * In count-up mode the screen is always marked cancelable. In count-down mode it is marked not
 * cancelable. When max is 0, the count is hidden and a 3-second timer marks the screen cancelable
 * again. updateProgress, the timer task and isCancelable all share the cancelable flag. onDetach
 * cancels the timer and drops the listener.
 */
package com.telsarix.v3mobilesecurity.contacts.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import app.contentaccess.ChangeListener
import java.util.Timer
import java.util.TimerTask

@TrackedScreen(name = "15_02_02 EXPORT_PROG")
class ProgressFragment : Fragment() {
    /**
     * When false, the bar is rotated and the count-down title is used.
     */
    private var countUp = true
    private var max = 0
    private var listener: ChangeListener? = null
    private var progressBar: ProgressBar? = null
    private var countText: TextView? = null
    private var toolbar: Toolbar? = null
    private var timer: Timer? = null
    /**
     * Tracks whether the navigation icon is shown as enabled. isCancelable reports it, and
     * notifyListener checks it.
     */
    private var cancelable = false

    val isCountUp: Boolean
        get() = countUp

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ChangeListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            countUp = getBoolean("param1")
            max = getInt("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_contact_progress, container, false)
        progressBar = root.findViewById(R.id.progress_contacts)
        // Rotating by 180 degrees makes the bar fill from the opposite end.
        if (!countUp) {
            progressBar?.rotation = 180f
        }
        countText = root.findViewById(R.id.text_progress_count)
        root.findViewById<TextView?>(R.id.text_title)?.run {
            if (countUp) {
                setText(R.string.contact_progress_title_count_up)
            } else {
                setText(R.string.contact_progress_title_count_down)
            }
        }
        root.findViewById<Toolbar>(R.id.toolbar).run {
            setNavigationOnClickListener { requireActivity().onBackPressed() }
            toolbar = this
        }
        // Uses the max from the arguments. In count-down mode with max 0, this first call already
        // hides the count and starts the auto-enable timer.
        updateProgress(0, max)
        return root
    }

    /**
     * Cancelling here keeps the timer task from running after the fragment has lost its activity.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
        timer?.cancel()
        timer = null
    }

    /**
     * The count text reads its values back from the bar, which clamps progress to its max. So
     * progress 12 with max 10 shows "10/10", and progress 3 with max 10 shows "3/10".
     */
    fun updateProgress(progress: Int, max: Int) {
        progressBar?.max = max
        progressBar?.progress = progress
        if (countUp) {
            countText?.text = String.format(
                "%d/%d",
                progressBar?.progress ?: 0, progressBar?.max ?: 0
            )
            cancelable = true
            toolbar?.setNavigationIcon(R.drawable.ic_navigation_enabled)
        } else {
            // A known total cancels any pending auto-enable timer, so navigation stays disabled
            // while counting down.
            if (max > 0) {
                countText?.text = String.format(
                    "%d/%d",
                    progressBar?.progress ?: 0, progressBar?.max ?: 0
                )
                countText?.visibility = View.VISIBLE
                cancelable = false
                toolbar?.setNavigationIcon(R.drawable.ic_navigation_disabled)
                timer?.cancel()
                timer = null
            } else {
                countText?.visibility = View.INVISIBLE
                cancelable = false
                toolbar?.setNavigationIcon(R.drawable.ic_navigation_disabled)
                scheduleAutoEnable()
            }
        }
    }

    private fun notifyListener() {
        if (!cancelable) return
        listener?.onToggle(countUp)
    }

    // Makes the screen cancelable again after 3 seconds
    private fun scheduleAutoEnable() {
        // A cancelled java.util.Timer cannot schedule again, so a fresh Timer is created each
        // time. Cancelling the old one first leaves at most one pending task.
        timer?.cancel()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // The task runs on the timer's own thread, so the view changes are posted to the
                // UI thread. If the fragment has no activity, nothing happens.
                activity?.runOnUiThread {
                    cancelable = true
                    toolbar?.setNavigationIcon(R.drawable.ic_navigation_enabled)
                }
            }
        }, 3000L)
    }

    fun isCancelable(): Boolean {
        return cancelable
    }

    /**
     * param1 holds the count direction and param2 holds the starting max that onCreate reads.
     */
    companion object {
        @JvmStatic
        fun newInstance(countUp: Boolean, max: Int) =
            ProgressFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("param1", countUp)
                    putInt("param2", max)
                }
            }
    }
}
