/*
 * Shows a pedometer history screen inside PopContentActivity: today's step count, the 7-day and
 * 30-day totals with their bar charts, and one native ad. onAttach checks the host, injects
 * dependencies, creates the view model and its observers once, and asks for an ad. onCreateView
 * builds the ad adapter and reads the event session from the arguments. onViewCreated wires the
 * buttons, styles the views and copies in values the view model already holds. The observers find
 * their views through requireView, and each new step value makes the view model load the history
 * again.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.PopContentActivity
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.pop.extension.toFormattedNumberString
import com.zenvitec.buzzad.benefit.presentation.feed.ad.AdsAdapter
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import com.zenvitec.dagger.base.ViewModelFactory
import com.zenvitec.lib.BuzzLog
import javax.inject.Inject

class PedometerHistoryFragment : Fragment(), NativeAdView.OnNativeAdEventListener {
    /**
     * Log tag passed to BuzzLog for the step-update messages.
     */
    val TAG = "PedometerFragment"

    @Inject
    lateinit var pedometerConfig: PedometerConfig

    @Inject
    lateinit var popConfig: PopConfig

    private lateinit var pedometerAdAdapter:  AdsAdapter<AdsAdapter.NativeAdViewHolder>

    private var popEventSession: PopEventSession? = null

    /**
     * Assigned once in initViewModel during onAttach; every later lifecycle method and click
     * handler assumes it is already set.
     */
    lateinit var pedometerHistoryViewModel: PedometerHistoryViewModel
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Puts the grouped number from toFormattedNumberString into the localized steps template; used
     * for today's count and for the weekly and monthly totals.
     */
    private fun formatStepCount(steps: Long): String {
        return String.format(getString(R.string.pop_pedometer_steps_unit_formatted), steps.toFormattedNumberString())
    }

    /**
     * Fills the history-steps string with the day count, then adds " :". For example, 7 fills the
     * template with "7" and ends in " :".
     */
    private fun formatDaysLabel(days: Int): String {
        return getString(R.string.pop_pedometer_step_history_steps, days.toString()) + " :"
    }

    /**
     * Leaves popEventSession unchanged when there are no arguments. The safe cast sets it to null
     * when the stored Parcelable is missing or of another type.
     */
    private fun readPopEventSession() {
        this.arguments?.let {
            this.popEventSession = (it.getParcelable<Parcelable>(EXTRA_POP_EVENT_SESSION) as? PopEventSession)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun observeViewModel(viewModelBase: PedometerHistoryViewModel) {
        // Each step value updates the big counter and then asks the view model for the history, so
        // the charts and totals follow the latest count.
        viewModelBase.step.observe(this) {
            BuzzLog.d(TAG, "step = ${it.toFormattedNumberString()}")
            requireView().findViewById<TextView>(R.id.textStepCount).text = formatStepCount(it)
            viewModelBase.getStepHistory()
        }

        viewModelBase.stepHistoryMonth.observe(this) {
            val barChartView = requireView().findViewById<BarChartView>(R.id.barChartMonth)
            barChartView.setChartData(it)
        }

        viewModelBase.stepHistoryWeek.observe(this) {
            val barChartView = requireView().findViewById<BarChartView>(R.id.barChartWeek)
            barChartView.setChartData(it)
        }

        viewModelBase.stepCountWeek.observe(this) {
            requireView().findViewById<TextView>(R.id.textRecent7DaysSteps).text = formatStepCount(it)
        }

        viewModelBase.stepCountMonth.observe(this) {
            requireView().findViewById<TextView>(R.id.textRecent30DaysSteps).text = formatStepCount(it)
        }

        // Shows the ad container and replaces the adapter's list with this one ad.
        // pedometerAdAdapter must already be built in onCreateView when an ad arrives.
        viewModelBase.nativeAd.observe(this) {
            requireView().findViewById<RecyclerView>(R.id.nativeAdContainer).visibility = View.VISIBLE
            pedometerAdAdapter.setAds(arrayListOf(it))
        }

        // Hides the container only for a non-null error, so a cleared error value leaves a shown
        // ad in place.
        viewModelBase.nativeAdError.observe(this) {
            if (it != null) {
                requireView().findViewById<RecyclerView>(R.id.nativeAdContainer).visibility = View.GONE
            }
        }
    }

    /**
     * The isInitialized guard makes sure the observers are registered only once per fragment
     * instance, even if onAttach runs again; a second registration would apply every update twice.
     */
    private fun initViewModel() {
        if (!this::pedometerHistoryViewModel.isInitialized) {
            pedometerHistoryViewModel = ViewModelProvider(this, viewModelFactory).get(PedometerHistoryViewModel::class.java)
            observeViewModel(pedometerHistoryViewModel)
        }
    }

    /**
     * Gives both charts the configured primary colour and sets the titles. The values 7 and 30
     * match the recent-7-days and recent-30-days text views.
     */
    private fun setupViews() {
        requireView().findViewById<LinearLayout>(R.id.layoutStepHistory).visibility = View.VISIBLE
        requireView().findViewById<BarChartView>(R.id.barChartWeek).setColor(pedometerConfig.stepHistoryPrimaryColor)
        requireView().findViewById<BarChartView>(R.id.barChartMonth).setColor(pedometerConfig.stepHistoryPrimaryColor)
        requireView().findViewById<TextView>(R.id.title).text = getString(R.string.pop_pedometer_step_history_title)
        requireView().findViewById<TextView>(R.id.textRecent7DaysTitle).text = formatDaysLabel(7)
        requireView().findViewById<TextView>(R.id.textRecent30DaysTitle).text = formatDaysLabel(30)
    }

    /**
     * Throws unless the host is PopContentActivity. Injection has to come before initViewModel,
     * because the view model factory is an injected field. An ad is requested on every attach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity !is PopContentActivity) {
            throw IllegalStateException("Activity is not PopContentActivity")
        }
        BuzzAdPopInternal.getPedometerComponent().inject(this)
        initViewModel()
        pedometerHistoryViewModel.loadAd()
    }

    /**
     * The ad adapter and RecyclerView are set up only when a context is available.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.benefit_pop_pedometer_history_fragment, container, false)
        context?.let { context ->
            val feedConfig = popConfig.buildFeedConfig(context)
            pedometerAdAdapter = feedConfig.buildAdsAdapter()
            pedometerAdAdapter.setOnNativeAdEventListener(this@PedometerHistoryFragment)

            val recyclerView = view.findViewById<RecyclerView>(R.id.nativeAdContainer)
            recyclerView.adapter = pedometerAdAdapter
            recyclerView.layoutManager = LinearLayoutManager(context)
        }
        // The session is read again each time the view is created, from the arguments bundle keyed
        // by EXTRA_POP_EVENT_SESSION.
        readPopEventSession()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back pops the host's fragment back stack.
        view.findViewById<ImageView>(R.id.backButton).setOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }

        view.findViewById<ImageView>(R.id.tutorialButton).setOnClickListener {
            activity?.let {
                // Passes the configured tutorial URL and the session, which may be null when no
                // arguments were given.
                pedometerHistoryViewModel.navigateToTutorial(it, pedometerConfig.tutorialUrl, popEventSession)
            }
        }
        setupViews()
        // The observers follow the fragment lifecycle, so a recreated view is filled from the
        // values already loaded.
        pedometerHistoryViewModel.nativeAd.value?.let {
            view.findViewById<RecyclerView>(R.id.nativeAdContainer).visibility = View.VISIBLE
            pedometerAdAdapter.setAds(arrayListOf(it))
        }
        pedometerHistoryViewModel.stepHistoryWeek.value?.let {
            view.findViewById<BarChartView>(R.id.barChartWeek).setChartData(it)
        }
        pedometerHistoryViewModel.stepHistoryMonth.value?.let {
            view.findViewById<BarChartView>(R.id.barChartMonth).setChartData(it)
        }
        pedometerHistoryViewModel.step.value?.let {
            view.findViewById<TextView>(R.id.textStepCount).text = formatStepCount(it)
        }
        pedometerHistoryViewModel.stepCountWeek.value?.let {
            view.findViewById<TextView>(R.id.textRecent7DaysSteps).text = formatStepCount(it)
        }
        pedometerHistoryViewModel.stepCountMonth.value?.let {
            view.findViewById<TextView>(R.id.textRecent30DaysSteps).text = formatStepCount(it)
        }
    }

    /**
     * Only calls the superclass; this fragment keeps no view references to release.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * When the user takes part in the ad, the adapter list is replaced with that same ad so it is
     * bound again.
     */
    override fun onParticipated(view: NativeAdView, nativeAd: NativeAd) {
        pedometerAdAdapter.setAds(arrayListOf(nativeAd))
    }

    /**
     * The other ad callbacks deliberately do nothing.
     */
    override fun onImpressed(view: NativeAdView, nativeAd: NativeAd) {}

    override fun onClicked(view: NativeAdView, nativeAd: NativeAd) {}

    override fun onRewardRequested(view: NativeAdView, nativeAd: NativeAd) {}

    override fun onRewarded(view: NativeAdView, nativeAd: NativeAd, nativeAdRewardResult: RewardResult?) {}

    /**
     * Argument key read by readPopEventSession. newInstance sets no arguments, so a caller that
     * wants a session must add a bundle under this key.
     */
    companion object {
        const val EXTRA_POP_EVENT_SESSION =
            "com.zenvitec.buzzad.benefit.pop.pedometer.PedometerHistoryFragment.EXTRA_POP_EVENT_SESSION"

        @JvmStatic
        fun newInstance() = PedometerHistoryFragment()
    }
}
