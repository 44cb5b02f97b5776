/*
 * Shows a daily lottery-style draw screen. onAttach injects dependencies, gets a view model scoped
 * to the host activity and registers its observers; later, onViewCreated wires the buttons and
 * asks the view model to fetch the ticket. Each Potto emission redraws the row of daily items.
 * While a draw is possible, the ad area is shown; otherwise the placeholder area shows a state
 * chosen from the failed, lastDay and drawable flags. Clicking the ad starts a draw, and the drawn
 * number opens a dialog whose dismissal can load another ad. Error LiveData values are handled
 * once and then reset to null.
 */
package com.zenvitec.buzzad.benefit.pop.potto

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker
import com.zenvitec.buzzad.benefit.pop.feedback.PopFeedbackHandler
import com.zenvitec.buzzad.benefit.pop.potto.PottoDailyStatusItemView.PottoDailyStatus
import com.zenvitec.buzzad.benefit.pop.potto.customization.PottoPlaceHolder
import com.zenvitec.buzzad.benefit.pop.potto.dialog.PottoDrawnNumberDialogFragment
import com.zenvitec.buzzad.benefit.pop.potto.dialog.PottoDrawnNumberDialogFragment.PottoDialogDissmissListner
import com.zenvitec.buzzad.benefit.pop.potto.dialog.PottoResultDialogFragment
import com.zenvitec.buzzad.benefit.pop.potto.dialog.PottoResultDialogFragment.PottoResultType
import com.zenvitec.buzzad.benefit.pop.potto.model.Potto
import com.zenvitec.buzzad.benefit.presentation.media.CtaView
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import com.zenvitec.buzzresource.setImageViewSaturation
import javax.inject.Inject

/**
 * 포또 View를 그려주는 Fragment 입니다.
 */
class PottoFragment : Fragment(), NativeAdView.OnNativeAdEventListener {
    /**
     * Each getter calls findViewById on every access through requireView(), so it throws
     * IllegalStateException if used before onCreateView returns or after the view is destroyed.
     */
    private val backButton: View get() = requireView().findViewById(R.id.backButton)
    private val tutorialButton: View get() = requireView().findViewById(R.id.tutorialButton)
    private val title: TextView get() = requireView().findViewById(R.id.title)
    private val pottoBackground: ImageView get() = requireView().findViewById(R.id.pottoBackground)
    private val dailyStatusItemsContainer: ViewGroup get() = requireView().findViewById(R.id.dailyStatusItemsContainer)
    private val nativeAdContainer: ViewGroup get() = requireView().findViewById(R.id.nativeAdContainer)
    private val placeholderLayout: View get() = requireView().findViewById(R.id.placeholderLayout)
    private val placeholderCustomContainer: ViewGroup get() = requireView().findViewById(R.id.placeholderCustomContainer)
    private val placeholderButton: CtaView get() = requireView().findViewById(R.id.placeholderButton)
    private val placeholderDrawButton: CtaView get() = requireView().findViewById(R.id.placeholderDrawButton)
    private val snackbarLocation: View get() = requireView().findViewById(R.id.snackbarLocation)

    companion object {
        // Bundle key read by readArguments. newInstance sets no arguments, so a session is present
        // only when the caller supplies its own bundle.
        const val EXTRA_POP_EVENT_SESSION =
            "com.zenvitec.buzzad.benefit.pop.potto.PottoFragment.EXTRA_POP_EVENT_SESSION"

        @JvmStatic
        fun newInstance(): PottoFragment {
            return PottoFragment()
        }
    }

    @Inject
    lateinit var popEventTracker: PopEventTracker

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var popFeedbackHandler: PopFeedbackHandler

    /**
     * Assigned in initViewModel during onAttach and scoped to the activity, so fragment instances
     * in the same activity share it.
     */
    private lateinit var pottoViewModel: PottoViewModel
    /**
     * Created in onCreateView only when a context exists. onClicked and the nativeAd observer use
     * it without checking.
     */
    private lateinit var pottoAdViewHolder: PottoAdViewHolder
    /**
     * Makes notifyPottoStatus run at most once per fragment instance, however many drawable Potto
     * values get rendered.
     */
    private var hasNotifiedStatus = false
    /**
     * Built in setupPlaceHolder and must exist before updatePlaceHolderState runs, or the lateinit
     * access throws.
     */
    private lateinit var placeHolder: PottoPlaceHolder
    /**
     * Stays null when no matching argument was passed; in that case the tracker receives null
     * attributes.
     */
    private var popEventSession: PopEventSession? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.potto_fragment, container, false)
        context?.let {
            pottoAdViewHolder = PottoAdViewHolder(context = it)
            pottoAdViewHolder.setOnNativeAdListener(this)

            // The view is found on the freshly inflated layout instead of through the getter,
            // because requireView() has nothing to return until onCreateView returns.
            view.findViewById<ViewGroup>(R.id.nativeAdContainer).addView(pottoAdViewHolder.getView())
        }
        readArguments()

        return view
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // pottoViewModel is already set here, because onAttach runs before the view is created.
        setupPlaceHolder()
        backButton.setOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }
        tutorialButton.setOnClickListener {
            activity?.let {
                pottoViewModel.navigateToTutorial(it, popEventSession)
            }
            val attributes = popEventSession?.buildAttributeMap()
            popEventTracker.trackEvent(
                PopEventTracker.EventType.POTTO_CLICK,
                PopEventTracker.EventName.TUTORIAL,
                attributes,
            )
        }
        // Every button setup and the initial fetch below happen only when a context is available.
        context?.let { context ->
            placeholderButton.apply {
                // The same ball drawable is given for both image states, because this button only
                // opens the result dialog and never enters a participated state.
                setRewardImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.benefit_pop_ic_potto_ball),
                    ContextCompat.getDrawable(context, R.drawable.benefit_pop_ic_potto_ball),
                )
                showRewardImage(CtaView.ImageType.Default)
                setOnClickListener {
                    // Does nothing if no Potto has loaded yet or the activity is finishing, so no
                    // dialog is shown on an activity that is going away.
                    pottoViewModel.potto.value?.let { potto ->
                        activity?.let { activity ->
                            if (!activity.isFinishing) {
                                val winningNumbers = potto.winningNumbers
                                // No winning numbers yet means the draw is still in progress
                                val pottoResultType =
                                    when {
                                        potto.win -> PottoResultType.WIN
                                        winningNumbers == null || winningNumbers.isEmpty() -> PottoResultType.DRAWING
                                        else -> PottoResultType.LOSE
                                    }
                                // Null entries are dropped from the winning numbers, and a null
                                // list becomes an empty list.
                                PottoResultDialogFragment.newInstance(
                                    pottoResultType,
                                    winningNumbers?.filterNotNull() ?: arrayListOf(),
                                    potto.complete,
                                ).show(activity.supportFragmentManager, PottoResultDialogFragment.TAG)

                                val attributes = popEventSession?.buildAttributeMap()
                                // Only win is tested here, so both DRAWING and LOSE results are
                                // tracked as LOSE_DIALOG.
                                if (potto.win) {
                                    popEventTracker.trackEvent(
                                        PopEventTracker.EventType.POTTO_SHOW,
                                        PopEventTracker.EventName.WIN_DIALOG,
                                        attributes,
                                    )
                                } else {
                                    popEventTracker.trackEvent(
                                        PopEventTracker.EventType.POTTO_SHOW,
                                        PopEventTracker.EventName.LOSE_DIALOG,
                                        attributes,
                                    )
                                }
                            }
                        }
                    }
                }
            }
            placeholderDrawButton.apply {
                // The second drawable belongs to the Participated image state, which the
                // drawn-number observer switches to.
                setRewardImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.benefit_pop_ic_potto_ball),
                    ContextCompat.getDrawable(context, R.drawable.bz_ic_checked_circle),
                )
                showRewardImage(CtaView.ImageType.Default)
                setOnClickListener {
                    pottoViewModel.potto.value?.let { potto ->
                        if (potto.drawable) {
                            pottoViewModel.draw()
                        } else {
                            Toast.makeText(
                                context,
                                context.getString(R.string.pop_potto_toast_already_drew),
                                Toast.LENGTH_LONG,
                            ).show()
                        }
                    }
                }
            }
            // Starts gray with every content section hidden. The first Potto, ad or error emission
            // then decides what to show.
            pottoBackground.setImageViewSaturation(0f)
            nativeAdContainer.visibility = View.GONE
            placeholderLayout.visibility = View.GONE
            placeholderDrawButton.visibility = View.GONE
            placeholderButton.visibility = View.GONE

            // Fetch first, then record that the screen was opened. The potto observer registered
            // in onAttach receives the result.
            pottoViewModel.fetchLotteryTicket()
            pottoViewModel.savePottoOpen()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only clicks are handled; the other ad callbacks do nothing.
     */
    override fun onImpressed(
        view: NativeAdView,
        nativeAd: NativeAd,
    ) = Unit

    override fun onClicked(
        view: NativeAdView,
        nativeAd: NativeAd,
    ) {
        // Rebinds the clicked ad and then calls draw with 2000L, while the placeholder draw button
        // calls draw() with no argument.
        pottoAdViewHolder.bind(nativeAd)
        pottoViewModel.draw(2000L)
    }

    override fun onParticipated(
        view: NativeAdView,
        nativeAd: NativeAd,
    ) = Unit

    override fun onRewardRequested(
        view: NativeAdView,
        nativeAd: NativeAd,
    ) = Unit

    override fun onRewarded(
        view: NativeAdView,
        nativeAd: NativeAd,
        nativeAdRewardResult: RewardResult?,
    ) = Unit

    private fun readArguments() {
        // The safe cast gives null if the stored Parcelable is not a PopEventSession.
        arguments?.let {
            popEventSession =
                it.getParcelable<Parcelable>(EXTRA_POP_EVENT_SESSION) as? PopEventSession
        }
    }

    private fun observeViewModel(viewModel: PottoViewModel) {
        // Observers use the fragment as lifecycle owner because they are registered in onAttach,
        // before any view exists. LiveData delivers values only while the fragment is at least
        // started, which comes after its view is created.
        viewModel.potto.observe(
            this,
            object : Observer<Potto> {
                override fun onChanged(potto: Potto) {
                    renderPotto(potto)

                    // On the first drawable Potto, every potto observer this fragment owns is
                    // removed and an ad load begins. Later Potto changes are therefore rendered
                    // only from the drawn-number path.
                    if (potto.drawable) {
                        viewModel.potto.removeObservers(this@PottoFragment)
                        viewModel.load()
                    } else {
                        // No draw is possible, so the placeholder replaces the ad area and its
                        // state is recomputed.
                        placeholderLayout.visibility = View.VISIBLE
                        nativeAdContainer.visibility = View.GONE
                        updatePlaceHolderState(potto)
                    }
                }
            },
        )

        viewModel.nativeAd.observe(
            this,
            object : Observer<NativeAd> {
                override fun onChanged(nativeAd: NativeAd) {
                    // A loaded ad always replaces the placeholder, whatever state the placeholder
                    // was in.
                    placeholderLayout.visibility = View.GONE
                    nativeAdContainer.visibility = View.VISIBLE
                    pottoAdViewHolder.bind(nativeAd)
                }
            },
        )
        // getDrawnNumber may return null; in that case no drawn-number dialog is ever shown.
        viewModel.getDrawnNumber()?.observe(
            this,
            object : Observer<Int> {
                override fun onChanged(drawnNumber: Int) {
                    activity?.let { activity ->
                        if (!activity.isFinishing) {
                            // The dialog reports its dismissal through the listener set here,
                            // before show is called.
                            PottoDrawnNumberDialogFragment.newInstance(drawnNumber).apply {
                                setDissmissListener(object : PottoDialogDissmissListner {
                                    override fun onDismissed() {
                                        viewModel.potto.value?.let { potto ->
                                            if (potto.drawable && this@PottoFragment.isAdded) {
                                                viewModel.load()
                                                popFeedbackHandler.notifyPottoDrawOneMore(
                                                    activity,
                                                    this@PottoFragment.snackbarLocation,
                                                    true,
                                                )
                                            }
                                        }
                                    }
                                })
                                show(
                                    activity.supportFragmentManager,
                                    PottoDrawnNumberDialogFragment.TAG,
                                )
                            }
                            val attributes = popEventSession?.buildAttributeMap()
                            popEventTracker.trackEvent(
                                PopEventTracker.EventType.POTTO_SHOW,
                                PopEventTracker.EventName.DRAW_DIALOG,
                                attributes,
                            )

                            // Re-renders from the current value, because the potto observer may
                            // already have been removed.
                            viewModel.potto.value?.let {
                                renderPotto(it)
                            }

                            // Marks the draw button as participated with the checked-circle image
                            // set in onViewCreated.
                            placeholderDrawButton.showRewardImage(CtaView.ImageType.Participated)
                        }
                    }
                }
            },
        )

        viewModel.nativeAdError.observe(
            this,
            object : Observer<AdError?> {
                override fun onChanged(error: AdError?) {
                    if (error != null) {
                        // Resetting to null means each error is handled once. The null re-emission
                        // reaches this observer again and is skipped by the null check.
                        viewModel.nativeAdError.value = null
                        // When an ad fails, the screen falls back to the placeholder, which needs
                        // a loaded Potto to pick its state.
                        viewModel.potto.value?.let { potto ->
                            placeholderLayout.visibility = View.VISIBLE
                            nativeAdContainer.visibility = View.GONE
                            updatePlaceHolderState(potto)
                        }
                    }
                }
            },
        )

        viewModel.pottoError.observe(
            this,
            object : Observer<Throwable?> {
                override fun onChanged(throwable: Throwable?) {
                    if (throwable != null) {
                        // Same consume-once reset as the ad error. The placeholder is shown
                        // without recomputing its state, so it keeps whatever it showed before.
                        viewModel.pottoError.value = null
                        placeholderLayout.visibility = View.VISIBLE
                        nativeAdContainer.visibility = View.GONE
                        context?.let {
                            Toast.makeText(
                                it,
                                it.getString(R.string.pop_potto_toast_get_error),
                                Toast.LENGTH_LONG,
                            ).show()
                        }
                    }
                }
            },
        )

        viewModel.drawPottoError.observe(
            this,
            object : Observer<Throwable?> {
                override fun onChanged(throwable: Throwable?) {
                    if (throwable != null) {
                        // Same consume-once reset. A draw failure only shows a toast and leaves
                        // the layout unchanged.
                        viewModel.drawPottoError.value = null
                        context?.let {
                            Toast.makeText(
                                it,
                                it.getString(R.string.pop_potto_toast_draw_error),
                                Toast.LENGTH_LONG,
                            ).show()
                        }
                    }
                }
            },
        )
    }

    private fun renderPotto(potto: Potto) {
        context?.let { context ->
            dailyStatusItemsContainer.removeAllViews()
            potto.items.forEachIndexed { index, potItem ->
                val dailyStatusItemView = PottoDailyStatusItemView(context)
                dailyStatusItemView.setDate(potItem.date)
                // All items are disabled when the Potto has failed.
                dailyStatusItemView.setEnabled(potto.failed.not())
                dailyStatusItemView.setDailyStatus(potto.toDailyStatus(index))
                dailyStatusItemsContainer.addView(dailyStatusItemView)
            }
            // Saturation 0 shows the background in gray for a failed Potto; 1 restores full color.
            if (potto.failed) {
                pottoBackground.setImageViewSaturation(0f)
            } else {
                pottoBackground.setImageViewSaturation(1f)
            }

            // The status feedback appears only for the first drawable render in this fragment
            // instance.
            if (potto.drawable && !hasNotifiedStatus) {
                context.let {
                    popFeedbackHandler.notifyPottoStatus(
                        it,
                        snackbarLocation,
                        isAdded,
                    )
                    hasNotifiedStatus = true
                }
            }
        }
    }

    private fun setupPlaceHolder() {
        context?.let { context ->
            title.text = context.getString(pottoViewModel.getTitleResId())
            // The placeholder type comes from the view model and is created by reflection, so it
            // needs an accessible no-argument constructor; any instantiation exception propagates
            // from onViewCreated.
            placeHolder = pottoViewModel.getPlaceHolderClass().newInstance()
            placeholderCustomContainer.addView(placeHolder.getView(context))
        }
    }

    /**
     * Picks the placeholder state and buttons. Example: failed=false, lastDay=false, drawable=true
     * gives DRAWABLE with the draw button. Example: failed=true, no drawn numbers, lastDay=true
     * gives NEVER_PARTICIPATED with the result button.
     */
    private fun updatePlaceHolderState(potto: Potto) {
        if (potto.failed.not()) {
            if (potto.lastDay.not()) {
                if (potto.drawable) {
                    placeHolder.updateView(PottoPlaceHolder.State.DRAWABLE)

                    placeholderDrawButton.visibility = View.VISIBLE
                    placeholderButton.visibility = View.GONE

                    placeholderDrawButton.setRewardText(context?.getString(R.string.pop_potto_button))
                    placeholderDrawButton.showRewardImage(CtaView.ImageType.Default)
                } else {
                    placeHolder.updateView(PottoPlaceHolder.State.ALREADY_DRAWN)

                    placeholderDrawButton.visibility = View.GONE
                    placeholderButton.visibility = View.GONE
                }
            } else {
                placeHolder.updateView(PottoPlaceHolder.State.LAST_DAY)

                placeholderDrawButton.visibility = View.GONE
                placeholderButton.visibility = View.VISIBLE
                placeholderButton.setRewardText(context?.getString(R.string.pop_potto_button_result))
            }
        } else {
            placeholderDrawButton.visibility = View.GONE
            // A failed Potto with no drawn numbers counts as never participated rather than
            // failed.
            if (potto.drawnNumberSize() == 0) {
                placeHolder.updateView(PottoPlaceHolder.State.NEVER_PARTICIPATED)
            } else {
                placeHolder.updateView(PottoPlaceHolder.State.FAILED)
            }

            if (potto.lastDay) {
                placeholderButton.visibility = View.VISIBLE
                placeholderButton.setRewardText(context?.getString(R.string.pop_potto_button_result))
            } else {
                placeholderButton.visibility = View.GONE
            }
        }
    }

    /**
     * index must be valid for items; renderPotto passes forEachIndexed indices. Examples: null
     * number and drawable gives Drawable; null number and not drawable gives Disabled("?"); number
     * 5 on a failed Potto gives Disabled("5"); otherwise Drawn("5").
     */
    private fun Potto.toDailyStatus(index: Int): PottoDailyStatus {
        val item = this.items[index]
        return if (item.number == null) {
            if (item.drawable) {
                PottoDailyStatus.Drawable
            } else {
                PottoDailyStatus.Disabled("?")
            }
        } else if (this.failed) {
            PottoDailyStatus.Disabled(item.number.toString())
        } else {
            PottoDailyStatus.Drawn(item.number.toString())
        }
    }

    private fun initViewModel() {
        // Returns early so that a repeated onAttach on the same instance does not register a
        // second set of observers.
        if (::pottoViewModel.isInitialized) {
            return
        }
        pottoViewModel =
            ViewModelProvider(activity as ViewModelStoreOwner, viewModelFactory).get(PottoViewModel::class.java)
        observeViewModel(pottoViewModel)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injects only once, and before initViewModel, which needs viewModelFactory.
        if (!::viewModelFactory.isInitialized) {
            BuzzAdPopInternal.getPottoComponent().inject(this)
        }
        initViewModel()
    }
}
