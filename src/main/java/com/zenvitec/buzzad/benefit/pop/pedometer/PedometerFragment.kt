/*
 * Shows the pedometer screen inside PopContentActivity: an on/off switch, a row of milestone
 * progress views, a step count and one native ad. On attach it injects its configs, creates
 * PedometerViewModel once and registers its LiveData observers, then clears the model's pedometer
 * state and loads an ad if the pedometer is already active. The view built in onCreateView and
 * onViewCreated is first filled from values the model already holds, and later LiveData updates
 * redraw the step text, milestones, ad and dialogs. Turning the switch on may first ask for the
 * activity recognition permission, whose answer returns through onRequestPermissionsResult;
 * turning it off goes through a confirm dialog.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.PopContentActivity
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker
import com.zenvitec.buzzad.benefit.pop.extension.toFormattedNumberString
import com.zenvitec.buzzad.benefit.presentation.feed.ad.AdsAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.adninterstitial.FeedInterstitialDialog
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import com.zenvitec.dagger.base.ViewModelFactory
import com.zenvitec.lib.BuzzLog
import com.zenvitec.pedometer.model.Milestone
import javax.inject.Inject
import kotlin.jvm.JvmStatic

class PedometerFragment : Fragment(), NativeAdView.OnNativeAdEventListener {

    /**
     * Filled by the pedometer component in onAttach, so none of the injected fields may be read
     * before the fragment is attached.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var popConfig: PopConfig

    @Inject
    lateinit var pedometerConfig: PedometerConfig

    /**
     * Assigned once in initViewModel; the isInitialized check there keeps a second attach from
     * adding a second set of observers.
     */
    lateinit var pedometerViewModel: PedometerViewModel
    /**
     * Stays null unless the arguments carry a PopEventSession, in which case the tracked events
     * get a null attribute map.
     */
    private var popEventSession: PopEventSession? = null
    /**
     * Built in onCreateView only when a context is present; onViewCreated, the nativeAd observer
     * and onParticipated all use it, so they rely on that having happened.
     */
    private lateinit var pedometerAdAdapter: AdsAdapter<AdsAdapter.NativeAdViewHolder>

    val TAG = "PedometerFragment"

    /**
     * Converts dp to whole pixels, adding 0.5 so the cast rounds to nearest: at density 2.0, 80dp
     * gives 160.5 and becomes 160; at 1.5, 12dp gives 18.5 and becomes 18.
     */
    private fun dpToPx(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Puts the number with its grouping from toFormattedNumberString into the steps-unit format
     * string of the resources.
     */
    private fun formatSteps(step: Long): String {
        return String.format(getString(R.string.pop_pedometer_steps_unit_formatted), step.toFormattedNumberString())
    }

    /**
     * Order matters here: injection must come before initViewModel, which needs viewModelFactory,
     * and the model must exist before its state is cleared or an ad is requested.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to any other host is refused with an exception rather than running on a wrong
        // activity.
        if (activity !is PopContentActivity) {
            throw IllegalStateException("Activity is not PopContentActivity")
        }

        BuzzAdPopInternal.getPedometerComponent().inject(this)
        initViewModel()

        // The state is cleared on every attach, even when the view model survives from an earlier
        // attach.
        pedometerViewModel.clearPedometerState()
        if (pedometerViewModel.isActivated()) {
            pedometerViewModel.loadAd()
        }
    }

    /**
     * Inflates the layout and wires the ad RecyclerView to a fresh adapter from the feed config,
     * with this fragment as the native ad event listener.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.benefit_pop_pedometer_fragment, container, false)
        context?.let { context ->
            pedometerAdAdapter = popConfig.buildFeedConfig(context).buildAdsAdapter().apply {
                setOnNativeAdEventListener(this@PedometerFragment)
            }
            view.findViewById<RecyclerView>(R.id.nativeAdContainer).apply {
                adapter = pedometerAdAdapter
                layoutManager = LinearLayoutManager(context)
            }
        }

        loadSessionFromArguments()
        return view
    }

    /**
     * A missing argument or one that is not a PopEventSession leaves the session null, because the
     * safe cast yields null.
     */
    private fun loadSessionFromArguments() {
        arguments?.let {
            popEventSession = it.getParcelable<Parcelable>(EXTRA_POP_EVENT_SESSION) as? PopEventSession
        }
    }

    /**
     * Sets up back and tutorial buttons, fills the screen from current model values, then wires
     * the switch.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageView>(R.id.backButton).setOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }

        view.findViewById<ImageView>(R.id.tutorialButton).setOnClickListener {
            activity?.let {
                pedometerViewModel.navigateToTutorial(it, pedometerConfig.tutorialUrl, popEventSession)
            }
        }

        refreshMilestones(pedometerViewModel.milestoneList, pedometerViewModel.step.value ?: 0L)
        // The observers follow the fragment lifecycle, so a recreated view is filled from the
        // values already loaded.
        pedometerViewModel.step.value?.let {
            view.findViewById<TextView>(R.id.textStepCount).text = formatSteps(it)
        }
        pedometerViewModel.nativeAd.value?.let {
            view.findViewById<RecyclerView>(R.id.nativeAdContainer).visibility = View.VISIBLE
            pedometerAdAdapter.setAds(arrayListOf(it))
        }
        setupIntroViews()
        updateSwitchState()

        // The click listener sees the state after the toggle, so checked means the user has just
        // turned the pedometer on.
        view.findViewById<SwitchCompat>(R.id.switchPedometer).setOnClickListener {
            if (requireView().findViewById<SwitchCompat>(R.id.switchPedometer).isChecked) {
                // False means the permission is already held, or not needed below Android Q, so
                // activation runs at once; true means a request is pending and
                // onRequestPermissionsResult finishes the job.
                if (!ensureActivityPermission()) {
                    pedometerViewModel.trackEvent(
                        PopEventTracker.EventType.PEDOMETER_ENABLE,
                        PopEventTracker.EventName.PEDOMETER,
                        popEventSession?.buildAttributeMap()
                    )
                    showActivatedState(true)
                    pedometerViewModel.activate()
                    pedometerViewModel.loadAd()
                }
            } else {
                // Turning off is only confirmed in the dialog; cancelling it checks the switch
                // again.
                showDeactivateDialog()
            }
        }
    }

    /**
     * Tints the switch thumb and track with state lists keyed on state_checked.
     */
    private fun tintSwitch(context: Context, switchCompat: SwitchCompat) {
        val thumbActiveColor = pedometerConfig.switchThumbActiveColor
        // Same colour at alpha 77 of 255, about 30 percent opaque.
        val thumbActiveDisabledColor = Color.argb(
            77,
            Color.red(thumbActiveColor),
            Color.green(thumbActiveColor),
            Color.blue(thumbActiveColor)
        )

        val thumbInactiveColor = pedometerConfig.switchThumbInactiveColor

        val trackInactiveColor = pedometerConfig.switchTrackInactiveColor
        val trackInactiveDisabledColor = Color.argb(
            77,
            Color.red(trackInactiveColor),
            Color.green(trackInactiveColor),
            Color.blue(trackInactiveColor)
        )

        // A ColorStateList takes the first state set that matches, and the empty set matches any
        // state, so it acts as the colour for the unchecked switch.
        DrawableCompat.setTintList(
            switchCompat.thumbDrawable,
            ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf()
                ),
                intArrayOf(
                    thumbActiveColor,
                    thumbInactiveColor
                )
            )
        )
        DrawableCompat.setTintList(
            switchCompat.trackDrawable,
            ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf()
                ),
                intArrayOf(
                    thumbActiveDisabledColor,
                    trackInactiveDisabledColor
                )
            )
        )
    }

    /**
     * Only PedometerProgressView children get this listener, which is why the cast holds.
     */
    private fun onMilestoneClicked(milestoneSection: View) {
        when ((milestoneSection as PedometerProgressView).state) {
            // A milestone ready to collect asks the model for its reward; the result comes back
            // through showRequestRewardSuccessBottomSheet or showRequestRewardErrorToast.
            PedometerProgressView.ProgressState.REWARD_AVAILABLE -> {
                pedometerViewModel.requestReward()
            }
            // A milestone still in progress opens the bottom sheet with the current steps,
            // defaulting to 0 when no step value has arrived yet.
            PedometerProgressView.ProgressState.IN_PROGRESS -> {
                milestoneSection.milestone?.let { showRewardBottomSheet(pedometerViewModel.step.value ?: 0L, it) }
            }
            else -> {
                // do nothing
            }
        }
    }

    private fun showToast(@StringRes resId: Int) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shows PedometerRewardBottomSheet, doing nothing without a live activity.
     */
    private fun showRewardBottomSheet(step: Long, milestone: Milestone) {
        val activity = activity ?: return
        if (activity.isFinishing) {
            return
        }
        activity.supportFragmentManager.run {
            // Remove previous fragment
            val transaction = beginTransaction()

            // Removing the old sheet in the same transaction keeps at most one sheet with this tag
            // on screen.
            findFragmentByTag(PedometerRewardBottomSheet.TAG)?.let { oldFragment ->
                transaction.remove(oldFragment)
            }
            // Added to the back stack so Back closes the sheet by popping this transaction.
            transaction.addToBackStack(null)

            val bottomSheetFragment = PedometerRewardBottomSheet.newInstance(step, milestone)
            bottomSheetFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.FullscreenDialog)
            // show with a transaction adds the dialog under the tag and commits the transaction
            // itself.
            bottomSheetFragment.show(transaction, PedometerRewardBottomSheet.TAG)
        }
    }

    /**
     * Observers use the fragment, not its view, as lifecycle owner; LiveData only delivers once
     * the fragment is started, which is after onViewCreated, so requireView is safe inside them.
     */
    @SuppressLint("SetTextI18n")
    private fun observeViewModel(viewModel: PedometerViewModel) {
        // Each new step count redraws the text and the count on the existing milestone views.
        viewModel.step.observe(this, Observer { step ->
            BuzzLog.d(TAG, "step = ${step.toFormattedNumberString()}")
            requireView().findViewById<TextView>(R.id.textStepCount).text = formatSteps(step)
            updateMilestoneProgress(viewModel.milestoneList, step)
        })

        // A new milestone list builds the row if it is empty, or updates it in place.
        viewModel.milestones.observe(this, Observer {
            BuzzLog.d(TAG, "milestones")
            refreshMilestones(it, viewModel.step.value ?: 0L)
        })

        // After a successful reward the progress views are refreshed before the sheet for the
        // rewarded milestone opens.
        viewModel.showRequestRewardSuccessBottomSheet.observe(this, Observer { milestone ->
            updateMilestoneProgress(viewModel.milestoneList, viewModel.step.value ?: 0L)
            showRewardBottomSheet(viewModel.step.value ?: 0L, milestone)
        })

        viewModel.showRequestRewardErrorToast.observe(this, Observer {
            showToast(R.string.pop_pedometer_toast_error)
        })

        viewModel.nativeAd.observe(this, Observer { nativeAd ->
            requireView().findViewById<RecyclerView>(R.id.nativeAdContainer).visibility =
                View.VISIBLE
            pedometerAdAdapter.setAds(arrayListOf(nativeAd))
        })

        // A null error is ignored; any other value hides the ad list.
        viewModel.nativeAdError.observe(this, Observer {
            it ?: return@Observer
            requireView().findViewById<RecyclerView>(R.id.nativeAdContainer).visibility =
                View.GONE
        })

        // A failed activation puts the screen back on the intro description.
        viewModel.activationFailure.observe(this, Observer {
            showActivatedState(false)
        })

        // The interstitial opens only when the model asks for it and the config has a non-empty
        // intro unit id; a null config or id counts as empty.
        viewModel.showIntroInterstitialAd.observe(this, Observer { shouldShowInterstitial ->
            val pedometerIntroUnitId = popConfig.pedometerConfig?.pedometerIntroUnitId

            if (pedometerIntroUnitId?.isNotEmpty() == true && shouldShowInterstitial) {
                showIntroInterstitial(pedometerIntroUnitId)
            }
        })
    }

    /**
     * Starts FeedInterstitialDialog as an activity for that unit, marked as not an exit ad and
     * without a launch animation; nothing happens if the fragment has no context.
     */
    private fun showIntroInterstitial(unitId: String) {
        context?.let {
            val intent = Intent(it, FeedInterstitialDialog::class.java).apply {
                putExtra(FeedInterstitialDialog.KEY_UNIT_ID, unitId)
                putExtra(FeedInterstitialDialog.KEY_IS_EXIT_AD, false)
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            }
            it.startActivity(intent)
        }
    }

    /**
     * Clears the progress layout and adds one PedometerProgressView per milestone, in list order,
     * each 80dp wide with a 12dp top margin.
     */
    private fun initPedometerProgressView(milestones: List<Milestone>?, currentStep: Long) {
        val context = context
        // With no milestone list or no context the existing layout is left untouched.
        if (milestones == null || context == null) {
            BuzzLog.w(TAG, "initPedometerProgressView failure: invalid milestones")
            return
        }

        requireView().findViewById<LinearLayout>(R.id.layoutPedometerProgress).removeAllViews()
        milestones.forEach { milestone ->
            val progressLayout = PedometerProgressView(context)
            progressLayout.milestone = milestone

            // The view is added first so its layoutParams exist as LinearLayout.LayoutParams
            // before they are changed.
            requireView().findViewById<LinearLayout>(R.id.layoutPedometerProgress).addView(progressLayout)
            with(progressLayout.layoutParams as LinearLayout.LayoutParams) {
                width = dpToPx(context, 80.0f)
                topMargin = dpToPx(context, 12.0f)
            }

            // Every milestone view gets the same total step count, so each one judges its own
            // progress against the same number.
            progressLayout.count = currentStep.toInt()
            progressLayout.setProgressColor(
                pedometerConfig.milestoneProgressColor,
                pedometerConfig.milestoneProgressGuideColor
            )
            pedometerConfig.milestoneRewardIconResId?.also { icon ->
                progressLayout.setMilestoneRewardIcon(icon)
            }
            progressLayout.setOnClickListener { onMilestoneClicked(it) }
            progressLayout.setRewardAvailableTextColor(pedometerConfig.rewardAvailableTextColor)
            progressLayout.setRewardAvailableBackground(pedometerConfig.rewardAvailableBackgroundResId)
        }
    }

    /**
     * Switches between the dashboard for an active pedometer and the intro description for an
     * inactive one.
     */
    private fun showActivatedState(activated: Boolean) {
        if (activated) {
            showDashboard()
        } else {
            showDescription()
        }
    }

    private fun initViewModel() {
        if (::pedometerViewModel.isInitialized) return

        pedometerViewModel = ViewModelProvider(this, viewModelFactory).get(PedometerViewModel::class.java)
        observeViewModel(pedometerViewModel)
    }

    /**
     * Builds the milestone row the first time and only updates it afterwards, so the views and
     * their click listeners are not recreated on every change.
     */
    private fun refreshMilestones(milestones: List<Milestone>?, step: Long) {
        val layoutPedometerProgress = requireView().findViewById<LinearLayout>(R.id.layoutPedometerProgress)
        if (layoutPedometerProgress.childCount <= 0) {
            initPedometerProgressView(milestones, step)
        } else {
            updateMilestoneProgress(milestones, step)
        }
    }

    /**
     * Pairs the existing views with the list by index; if the sizes differ, say three milestones
     * against four views, it logs and changes nothing.
     */
    private fun updateMilestoneProgress(milestones: List<Milestone>?, currentStep: Long) {
        if (milestones == null || milestones.size != requireView().findViewById<LinearLayout>(R.id.layoutPedometerProgress).childCount) {
            BuzzLog.w(TAG, "updatePedometerProgressView failure: invalid milestones")
            return
        }
        for (i in 0 until requireView().findViewById<LinearLayout>(R.id.layoutPedometerProgress).childCount) {
            (requireView().findViewById<LinearLayout>(R.id.layoutPedometerProgress).getChildAt(i) as PedometerProgressView).apply {
                this.count = currentStep.toInt()
                this.milestone = milestones[i]
            }
        }
    }

    /**
     * Receives the answer to the request made in requestActivityRecognitionPermission.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            PERMISSION_REQUEST_CODE -> {
                // An empty result, which comes back when the request is interrupted, counts as a
                // denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pedometerViewModel.trackEvent(PopEventTracker.EventType.PEDOMETER_ENABLE, PopEventTracker.EventName.PEDOMETER)
                    showActivatedState(true)
                    pedometerViewModel.activate()
                    pedometerViewModel.loadAd()
                } else {
                    // On denial the switch is unchecked again, so it matches the model, which was
                    // never activated.
                    requireView().findViewById<SwitchCompat>(R.id.switchPedometer).isChecked = false
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * @return true if permission not granted
     */
    private fun ensureActivityPermission(): Boolean {
        // Returns false when there is no activity, so the switch handler then activates without
        // asking.
        val activity = activity ?: return false
        // Activity recognition became a runtime permission in Android Q, so older versions never
        // ask.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACTIVITY_RECOGNITION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestActivityRecognitionPermission(activity)
            return true
        }
        return false
    }

    /**
     * The fragment's requestPermissions is used so the result reaches this fragment's
     * onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.Q)
    private fun requestActivityRecognitionPermission(activity: Activity) {
        val requestPermission: () -> Unit = {
            requestPermissions(arrayOf(Manifest.permission.ACTIVITY_RECOGNITION), PERMISSION_REQUEST_CODE)
        }

        // Android returns true here after the user has declined once, so the explanation dialog
        // comes before asking again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACTIVITY_RECOGNITION)) {
            if (activity.isFinishing) return

            // Show dialog to explain why we need permission
            AlertDialog.Builder(activity)
                .setTitle(R.string.pop_pedometer_dialog_permission_title)
                .setMessage(R.string.pop_pedometer_dialog_permission_description)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    requestPermission.invoke()
                }
                .setOnCancelListener {
                    // Dismissing the explanation without OK unchecks the switch, since no request
                    // is made.
                    requireView().findViewById<SwitchCompat>(R.id.switchPedometer).isChecked = false
                }
                .show()
        } else {
            // request permission
            requestPermission.invoke()
        }
    }

    /**
     * Fills the toolbar and intro texts and image from PedometerConfig and tints the switch.
     */
    private fun setupIntroViews() {
        requireView().findViewById<TextView>(R.id.title).text = pedometerConfig.toolbarTitle
        requireView().findViewById<ImageView>(R.id.imagePedometerIntro).setImageResource(pedometerConfig.introImageResId)
        requireView().findViewById<TextView>(R.id.textPedometerIntroTitle).text = pedometerConfig.introTitle
        requireView().findViewById<TextView>(R.id.textPedometerIntroDescription).text = pedometerConfig.introDescription

        context?.let {
            tintSwitch(it, requireView().findViewById<SwitchCompat>(R.id.switchPedometer))
        }

        // When the model reports a pedometer pop, the switch is hidden and cannot be toggled here.
        requireView().findViewById<SwitchCompat>(R.id.switchPedometer).visibility =
            if (pedometerViewModel.isPedometerPop()) View.GONE else View.VISIBLE
    }

    /**
     * Sets the switch from the model's activation state, logs a FEED_SHOW event for the main or
     * intro screen, and shows the matching layout.
     */
    private fun updateSwitchState() {
        requireView().findViewById<SwitchCompat>(R.id.switchPedometer).isChecked =
            pedometerViewModel.isActivated()

        val attributeMap = popEventSession?.buildAttributeMap()

        if (requireView().findViewById<SwitchCompat>(R.id.switchPedometer).isChecked) {
            pedometerViewModel.trackEvent(
                PopEventTracker.EventType.FEED_SHOW,
                PopEventTracker.EventName.PEDOMETER_MAIN,
                attributeMap
            )
        } else {
            pedometerViewModel.trackEvent(
                PopEventTracker.EventType.FEED_SHOW,
                PopEventTracker.EventName.PEDOMETER_INTRO,
                attributeMap
            )
        }

        showActivatedState(requireView().findViewById<SwitchCompat>(R.id.switchPedometer).isChecked)
    }

    /**
     * The ad list is not shown here; it becomes visible when an ad arrives through the nativeAd
     * observer.
     */
    private fun showDashboard() {
        requireView().findViewById<LinearLayout>(R.id.layoutPedometerDescription).visibility =
            View.GONE
        requireView().findViewById<LinearLayout>(R.id.layoutPedometerDashboard).visibility =
            View.VISIBLE
    }

    /**
     * Hiding the ad list here means an inactive pedometer never shows an ad, even if one was
     * loaded earlier.
     */
    private fun showDescription() {
        requireView().findViewById<LinearLayout>(R.id.layoutPedometerDescription).visibility =
            View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.layoutPedometerDashboard).visibility =
            View.GONE

        requireView().findViewById<RecyclerView>(R.id.nativeAdContainer).visibility = View.GONE
    }

    /**
     * Asks before deactivating; the attribute map is built once, before the dialog opens.
     */
    private fun showDeactivateDialog() {
        val activity = activity ?: return
        if (activity.isFinishing) return

        val attributeMap = popEventSession?.buildAttributeMap()
        val buttonDeactivateListener =
            DialogInterface.OnClickListener { _, _ ->
                pedometerViewModel.trackEvent(
                    PopEventTracker.EventType.PEDOMETER_DISABLE,
                    PopEventTracker.EventName.PEDOMETER,
                    attributeMap
                )
                // Only the positive button turns the pedometer off, updating the screen before
                // telling the model.
                showActivatedState(false)
                pedometerViewModel.deactivate()
            }

        val alertDialog = AlertDialog.Builder(activity)
            .setMessage(R.string.pop_pedometer_dialog_deactivate)
            .setPositiveButton(
                R.string.pop_pedometer_dialog_button,
                buttonDeactivateListener
            )
            .setCancelable(true)
            .setOnCancelListener {
                requireView().findViewById<SwitchCompat>(R.id.switchPedometer).isChecked =
                    true
            }
            .create()
        alertDialog.show()
    }

    companion object {
        /**
         * Must match the code checked in onRequestPermissionsResult.
         */
        private const val PERMISSION_REQUEST_CODE = 2000
        /**
         * newInstance sets no arguments, so whoever builds the fragment must put the session under
         * this key for events to carry its attributes.
         */
        const val EXTRA_POP_EVENT_SESSION =
            "com.zenvitec.buzzad.benefit.pop.pedometer.PedometerFragment.EXTRA_POP_EVENT_SESSION"

        @JvmStatic
        fun newInstance(): PedometerFragment {
            return PedometerFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Impression, click and reward callbacks need no action on this screen; only participation
     * changes the ad list.
     */
    override fun onImpressed(nadView: NativeAdView, nativeAd: NativeAd) {
    }

    /**
     * Gives the participated ad back to the adapter as its single-item list.
     */
    override fun onParticipated(nadView: NativeAdView, nativeAd: NativeAd) {
        pedometerAdAdapter.setAds(arrayListOf(nativeAd))
    }

    override fun onClicked(nadView: NativeAdView, nativeAd: NativeAd) {
    }

    override fun onRewardRequested(nadView: NativeAdView, nativeAd: NativeAd) {
    }

    override fun onRewarded(
        nadView: NativeAdView,
        nativeAd: NativeAd,
        nativeAdRewardResult: RewardResult?
    ) {
    }
}
