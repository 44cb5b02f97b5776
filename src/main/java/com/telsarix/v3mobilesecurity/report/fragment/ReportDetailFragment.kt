/*
 * Shows the detail counts of one report, chosen by the end time in the fragment arguments, as text
 * labels and proportional bars, plus a hint that can be tapped open or shown automatically.
 * onViewCreated launches bindViews and loadCounts. Each one reads the report from ReportDbHandler
 * on the IO dispatcher and then fills views on the main thread. All coroutines run in the
 * fragment's own scope, whose SupervisorJob is created in onCreateView and cancelled in
 * onDestroyView, so pending reads and hint timers stop with the view. The hint stays up for 20
 * seconds after it is shown, and the autoHide flag keeps hideHint from closing a hint that
 * checkVisibleOnScreen opened.
 */
package com.telsarix.v3mobilesecurity.report.fragment

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.main.AppHelper
import com.telsarix.v3mobilesecurity.utils.DensityConverter
import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.ReportInteractionListener
import model2.ReportModel

class ReportDetailFragment : Fragment(), CoroutineScope, View.OnClickListener {
    /**
     * Replaced in every onCreateView, so reading coroutineContext, for example by calling
     * toggleHint, before the first view exists throws an uninitialized lateinit error.
     */
    private lateinit var job: Job
    /**
     * Key passed to ReportDbHandler.getReport; it stays 0 when the fragment has no arguments.
     */
    private var endTime: Long = 0
    /**
     * Coroutines start on the main thread and are children of the current view's job, so
     * cancelling that job in onDestroyView stops them all.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    private var listener: ReportInteractionListener? = null
    private val store = ReportDbHandler()

    private var iconView: ImageView? = null
    private var firstCountView: AppCompatTextView?=null
    private var secondCountView: AppCompatTextView? = null
    private var thirdCountView: AppCompatTextView? = null
    private var hintView: TextView? = null
    /**
     * Set when checkVisibleOnScreen shows the hint, and cleared when its timer ends or the user
     * taps the icon or the hint.
     */
    private var autoHide = false

    /**
     * Returns a minimum pixel width sized to the number's digit count and the number's share of
     * the total rounded to two decimals. For score 3 and total 7 the share is 42.857 rounded to
     * 43, so 0.43, and the width input is 1 digit * 10 + 5 = 15. A share that rounds to 0 becomes
     * 0.01, so the bar never collapses. Callers pass only a score above 0, so total is never 0.
     */
    private fun calcBarLayout(score: Int, total: Int): Pair<Int, Float> {
        val p = (score.toFloat() / total.toFloat() * 100.0f).roundToInt().toFloat() / 100.0f
        val percent = if (p > 0.0f) p else 0.01f
        val width = DensityConverter.toPx(
            requireContext(),
            (score.toString().length * 10 + 5).toFloat()
        ).toInt()

        return Pair(width, percent)
    }

    /**
     * Fills the unpo summary line, the hint icon's visibility and the three count bars from one
     * report read.
     */
    private fun loadCounts() {
        val badCountView: TextView? = view?.findViewById(R.id.badCountText)

        launch {
            val info = withContext(Dispatchers.IO) {
                store.getReport(endTime)
            }


            // With no report, every count is 0, so the summary shows the empty text and the bar
            // area is hidden.
            val unpo = info?.pImageUnpoCount?: 0
            val del = info?.pImageDelCount?: 0
            val hide = info?.pImageHideCount?: 0
            val total = unpo + del + hide

            if (unpo > 0) {

                val msg = String.format(
                    getString(R.string.unpoCountFormat),
                    unpo
                )
                // setSpan throws IndexOutOfBoundsException if the span ends past the text, for
                // example if the formatted message is shorter than 8 characters. The catch then
                // shows the unstyled message instead.
                try {
                    val str = SpannableStringBuilder(msg).apply {
                        // When the flag is on, the colour covers everything from character 8 to
                        // the end. Otherwise it covers only the leading characters, as many as the
                        // count has digits, for example 2 characters for 12.
                        if(AppHelper().isFlagEnabled(requireContext())){
                            setSpan(
                                ForegroundColorSpan(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.highlight
                                    )
                                ), 8, length,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }else{
                            setSpan(
                                ForegroundColorSpan(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.highlight
                                    )
                                ),
                                0, info?.pImageUnpoCount?.toString()?.length ?: 0,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                    }
                    badCountView?.text = str
                } catch (e: Exception) {
                    badCountView?.text = msg
                }
                iconView?.visibility = View.VISIBLE
            } else {
                badCountView?.text = getString(R.string.unpoCountEmpty)
                iconView?.visibility = View.GONE
            }

            // Turns the summary and bar area back on when there is data. The icon is not shown
            // here, because its visibility was already set from unpo alone.
            if (total <= 0) {
                badCountView?.visibility = View.GONE
                iconView?.visibility = View.GONE
                view?.findViewById<ConstraintLayout>(R.id.countBarLayout)?.visibility = View.GONE
            } else {
                badCountView?.visibility = View.VISIBLE
                view?.findViewById<ConstraintLayout>(R.id.countBarLayout)?.visibility = View.VISIBLE
            }

            // The largest bar keeps the percent width from its layout, and only smaller bars get a
            // computed percent. Example: unpo 2, del 6, hide 0 gives a total of 8. The unpo bar
            // gets 0.25, the del bar keeps its layout width, and the hide bar is hidden. Equal
            // maxima all keep the layout width.
            val maxCount = max(unpo, max(del, hide))

            listOf(
                Pair(unpo, firstCountView),
                Pair(del, secondCountView),
                Pair(hide, thirdCountView)
            ).forEach { def ->
                if (def.first > 0) {
                    val (width, percent) = calcBarLayout(def.first, total)
                    /**
                     * 값에 따라 Bar의 크기를 설정한다.
                     */
                    def.second?.let {
                        val params =
                        it.layoutParams as ConstraintLayout.LayoutParams
                        // The minimum width keeps the digits readable even when the percent is
                        // tiny.
                        params.matchConstraintMinWidth = width
                        if (maxCount > def.first) {
                            params.matchConstraintPercentWidth = percent
                        }
                        it.layoutParams = params
                    }

                }
                def.second?.text = def.first.toString()
                def.second?.visibility =
                    if (def.first > 0) View.VISIBLE else View.GONE
            }
        }

    }
    /**
     * Runs after this method returns, on the main thread. The three bar fields are assigned before
     * the first suspension, so they are set before loadCounts resumes from its own IO read and
     * reads them.
     */
    private fun bindViews(): Job = launch {
        firstCountView=view?.findViewById<AppCompatTextView>(R.id.firstCountBar)
        secondCountView=view?.findViewById<AppCompatTextView>(R.id.secondCountBar)
        thirdCountView=view?.findViewById<AppCompatTextView>(R.id.thirdCountBar)

        val firstCount = view?.findViewById<TextView>(R.id.imageFirstCount)
        val secondCount = view?.findViewById<TextView>(R.id.imageSecondCount)
        val thirdCount = view?.findViewById<TextView>(R.id.imageThirdCount)

        val detailLayout: ConstraintLayout? = view?.findViewById(R.id.imageDetailLayout)
        val detailEmptyLabel: TextView? = view?.findViewById(R.id.imageEmptyLabel)
        val countTitle: TextView? = view?.findViewById(R.id.imageCountTitle)

        val notiFirstCount = view?.findViewById<TextView>(R.id.notiFirstCount)
        val notiSecondCount = view?.findViewById<TextView>(R.id.notiSecondCount)
        val notiThirdCount = view?.findViewById<TextView>(R.id.notiThirdCount)

        val notiDetailLayout: ConstraintLayout? = view?.findViewById(R.id.notiDetailLayout)
        val notiEmptyLabel: TextView? = view?.findViewById(R.id.notiEmptyLabel)
        val notiCountTitle: TextView? = view?.findViewById(R.id.notiCountTitle)

        // The coroutine is already on Dispatchers.Main, so this does not change threads; it only
        // groups the view updates after the read.
        withContext(Dispatchers.Main) {

            val info = withContext(Dispatchers.IO) {
                store.getReport(endTime)
            }

            // The three image counts are summed for the title and for the choice between the empty
            // state and the detail state.
            var count = info?.getPImageCounts()?.first?:0
            var firstCountVal = count
            var secondCountVal = info?.getPImageCounts()?.second?:0
            var thirdCountVal = info?.getPImageCounts()?.third?:0
            count = firstCountVal + secondCountVal + thirdCountVal

            if (count > 0) {
                detailLayout?.visibility = View.VISIBLE
                detailEmptyLabel?.visibility = View.GONE
                // The second count of the tuple goes to imageFirstCount and the first goes to
                // imageSecondCount. The notification block below does the same.
                firstCount?.text = secondCountVal.toString()
                secondCount?.text = firstCountVal.toString()
                thirdCount?.text = thirdCountVal.toString()
                countTitle?.text = String.format(
                    getString(R.string.imageCountFormat),
                    count
                )
            } else {
                detailLayout?.visibility = View.GONE
                detailEmptyLabel?.visibility = View.VISIBLE
                countTitle?.text = resources.getString(R.string.imageCountEmpty)
            }

            // The same variables are reused for the notification counts, with the same sum and
            // empty-state rule as the image block.
            count = info?.getPNotiCounts()?.first?:0
            firstCountVal = count
            secondCountVal = info?.getPNotiCounts()?.second?:0
            thirdCountVal = info?.getPNotiCounts()?.third?:0
            count = firstCountVal + secondCountVal + thirdCountVal
            if (count > 0) {
                notiCountTitle?.text = String.format(
                    getString(R.string.notiCountFormat),
                    count
                )
                notiDetailLayout?.visibility = View.VISIBLE
                notiEmptyLabel?.visibility = View.GONE
                notiFirstCount?.text = secondCountVal.toString()
                notiSecondCount?.text = firstCountVal.toString()
                notiThirdCount?.text = thirdCountVal.toString()

            } else {
                notiCountTitle?.text = getString(R.string.notiCountEmpty)
                notiDetailLayout?.visibility = View.GONE
                notiEmptyLabel?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Does nothing while autoHide is set, so a hint shown by checkVisibleOnScreen is closed only
     * by its timer.
     */
    fun hideHint() {
        if (!autoHide) {
            if (hintView?.visibility == View.VISIBLE) {
                hintView?.visibility = View.GONE
            }
            if (hintView?.visibility == View.VISIBLE) {
                hintView?.visibility = View.GONE
            }
        }
    }


    /**
     * The host must implement ReportInteractionListener. Any other host makes attachment throw.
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
     * On a hint-text tap, hideHint runs before autoHide is cleared. If the hint was auto-shown,
     * that first tap leaves it open, and the next tap hides it.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.hintIcon) {
            toggleHint()
            autoHide = false
        }
        if (v.id == R.id.hintText) {
            hideHint()
            autoHide = false
        }
    }

    /**
     * Bundle.getLong returns 0 when the key is missing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            endTime = requireArguments().getLong("EXTRA_END_TIME")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A new job for each view means coroutines launched after a view is recreated are not tied
        // to the cancelled job of the old view. With SupervisorJob, one failing child does not
        // cancel the others.
        this.job = SupervisorJob()
        val view: View = inflater.inflate(
            R.layout.fragmentReportDetail,
            container, false
        )

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        job.cancel()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both calls only launch coroutines, so their bodies run after this method returns.
        // Because loadCounts touches iconView only after its IO read, iconView is assigned by
        // then.
        bindViews()
        loadCounts()
        hintView = view.findViewById<TextView>(R.id.hintText)
        iconView = view.findViewById<ImageView>(R.id.hintIcon)
        hintView?.setOnClickListener(this)
        iconView?.setOnClickListener(this)

    }

    /**
     * Builds a new fragment whose onCreate reads the end time from the arguments. It also
     * overwrites the endTime of the instance it is called on.
     */
    fun newInstance(item: ReportModel): ReportDetailFragment {
        val fragment = ReportDetailFragment()
        val args = Bundle()
        endTime = item.endDate
        args.putLong("EXTRA_END_TIME", item.endDate)
        fragment.arguments = args
        return fragment
    }

    /**
     * Set once the hint has been auto-shown and never reset, so checkVisibleOnScreen shows it at
     * most once per fragment instance.
     */
    var shown = false
    /**
     * getLocalVisibleRect returns true when any part of the icon is on screen. The hint is shown
     * only if the icon is also VISIBLE, which loadCounts allows only when unpo is above 0.
     */
    fun checkVisibleOnScreen(rect: Rect?) {
        iconView?.let {
            if (it.getLocalVisibleRect(rect)) {
                // this view is visible on screen
                if (it.visibility == View.VISIBLE && !shown) {
                    hintView?.visibility = View.VISIBLE
                    shown = true
                    autoHide = true
                    val showCaseTimeout = 20
                    // Counts 20 one-second delays and then hides the hint and clears autoHide.
                    // Cancelling the job in onDestroyView ends the loop early.
                    launch {
                        var count = 0
                        while (count < showCaseTimeout) {
                            delay(1000L)
                            count++
                        }
                        hintView?.visibility = View.GONE
                        shown = true
                        autoHide = false
                    }
                }
            }
        }
    }

    /**
     * Hides a visible hint. Otherwise it shows the hint and launches a timer that hides it after
     * 20 one-second delays. Each show starts its own timer.
     */
    fun toggleHint() {
        var count = 0
        if (hintView != null && hintView?.visibility == View.VISIBLE) {
            hintView?.visibility = View.GONE
        } else {
            hintView?.visibility = View.VISIBLE
            val showCaseTimeout = 20
            launch {
                while (count < showCaseTimeout) {
                    delay(1000L)
                    count++
                }
                if (hintView != null) {
                    hintView!!.visibility = View.GONE
                }
            }
        }
    }
}
