/*
 * Shows a full-screen dialog telling the user whether their step count has reached a milestone,
 * with a native ad underneath. onAttach injects dependencies, creates the view model and starts
 * the ad load. onCreate reads the step and milestone that newInstance stored in the arguments.
 * onCreateView puts the ad holder's view into the ad container, and onViewCreated fills in the
 * title, description and image. The view model's LiveData then reveals and binds the ad, or hides
 * the container on error. Tapping the close button or the root view dismisses the dialog.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer

import android.os.Bundle
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.pop.PopContentActivity
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal
import com.zenvitec.buzzad.benefit.pop.presentation.DefaultPopNativeAdViewHolder
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import com.zenvitec.buzzresource.setImageViewSaturation
import com.zenvitec.dagger.base.ViewModelFactory
import com.zenvitec.pedometer.model.Milestone

import javax.inject.Inject

/**
 * Of the ad event callbacks, only onParticipated does any work; the others are left empty.
 */
class PedometerRewardBottomSheet : DialogFragment(), NativeAdView.OnNativeAdEventListener {
  @Inject
  lateinit var viewModelFactory: ViewModelFactory

  @Inject
  lateinit var pedometerConfig: PedometerConfig

  lateinit var viewModel: PedometerRewardBottomSheetViewModel
  private lateinit var pedometerAdViewHolder: DefaultPopNativeAdViewHolder

  /**
   * Stays 0 when the arguments carry no step.
   */
  private var step: Long = 0L
  /**
   * Null when newInstance got no milestone, in which case onViewCreated leaves the layout's title
   * and description unchanged.
   */
  private var milestone: Milestone? = null

  /**
   * A second attach of the same instance would otherwise register the observers again, so each
   * LiveData change would be handled twice.
   */
  private fun initViewModel() {
    // prevent duplicate initialization
    if (this::viewModel.isInitialized) return

    viewModel = ViewModelProvider(this, viewModelFactory).get(PedometerRewardBottomSheetViewModel::class.java)

    observeViewModel(viewModel)
  }

  private fun observeViewModel(viewModel: PedometerRewardBottomSheetViewModel) {
    // The fragment is the lifecycle owner, so values are delivered only once it is started. By
    // then the view exists, so requireView is valid even though loading begins in onAttach.
    viewModel.nativeAd.observe(this, Observer<NativeAd> { nativeAd ->
      val placeholder = requireView().findViewById<FrameLayout>(R.id.nativeAdContainer)
      placeholder.visibility = View.VISIBLE
      pedometerAdViewHolder.bind(nativeAd)
    })

    viewModel.nativeAdError.observe(this, Observer<AdError> { adError ->
      if (adError == null) return@Observer
      val placeholder = requireView().findViewById<FrameLayout>(R.id.nativeAdContainer)
      // INVISIBLE, unlike GONE, keeps the container's space in the layout.
      placeholder.visibility = View.INVISIBLE
    })
  }

  private fun showRewardImage() {
    val imagePedometerReward = requireView().findViewById<ImageView>(R.id.imagePedometerReward)
    // Must run before the milestone branch in onViewCreated, which then sets the saturation of
    // this same image.
    imagePedometerReward.setImageResource(pedometerConfig.bottomSheetImageResId)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // The dialog window exists by this callback, so its animation and full-screen size can be
    // applied here.
    dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
    dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)

    // Injection has to come before initViewModel, which reads the lateinit viewModelFactory. Any
    // other host activity makes attach fail with IllegalStateException.
    if (activity is PopContentActivity) {
      BuzzAdPopInternal.getPedometerComponent().inject(this)
    } else {
      throw IllegalStateException("Activity is not PopContentActivity")
    }

    initViewModel()

    // A new ad request is started on every attach, even when the view model already exists.
    viewModel.loadAd()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    step = arguments?.getLong(KEY_STEP) ?: 0L
    milestone = arguments?.getParcelable(KEY_MILESTONE)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val view = inflater.inflate(R.layout.benefit_pop_pedometer_reward_bottom_sheet, container, false)

    // The ad holder is created and its view added only when a context is available.
    this.context?.let { context ->
      this.pedometerAdViewHolder = DefaultPopNativeAdViewHolder(context)
      this.pedometerAdViewHolder.setOnNativeAdListener(this)
      val adViewContainer = view.findViewById<ViewGroup>(R.id.nativeAdContainer)
      adViewContainer.addView(this.pedometerAdViewHolder.getView())
    }

    return view
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    showRewardImage()

    milestone?.let {
      // Example: a milestone step of 5000 with 5200 walked shows the success text and point count.
      // With 3000 walked, the in-progress format receives 5000 - 3000 = 2000 remaining steps.
      if (step >= it.step) {
        requireView().findViewById<TextView>(R.id.textPedometerRewardTitle).text =
            getString(R.string.pop_pedometer_dialog_success)

        requireView().findViewById<TextView>(R.id.textPedometerRewardDescription).text =
            String.format(pedometerConfig.bottomSheetSuccessString, it.point.toString())

        // The image uses saturation 1.0 on success and 0.0 while still in progress.
        requireView().findViewById<ImageView>(R.id.imagePedometerReward).setImageViewSaturation(1.0f)
      } else {
        requireView().findViewById<TextView>(R.id.textPedometerRewardTitle).text =
            getString(R.string.pop_pedometer_dialog_todo)

        requireView().findViewById<TextView>(R.id.textPedometerRewardDescription).text =
            String.format(pedometerConfig.bottomSheetInProgressString, it.step - step)

        requireView().findViewById<ImageView>(R.id.imagePedometerReward).setImageViewSaturation(0.0f)
      }
    }

    requireView().findViewById<ImageView>(R.id.closeButton).setOnClickListener {
      // dismissAllowingStateLoss lets the dialog close even after the host's state has been saved.
      dismissAllowingStateLoss()
    }

    // A tap anywhere on the root layout also dismisses the dialog.
    requireView().findViewById<ConstraintLayout>(R.id.rootView).setOnClickListener {
      dismissAllowingStateLoss()
    }

  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onRewardRequested(adView: NativeAdView, nativeAd: NativeAd) {
  }

  override fun onRewarded(adView: NativeAdView, nativeAd: NativeAd, nativeAdRewardResult: RewardResult?) {
  }

  override fun onParticipated(adView: NativeAdView, nativeAd: NativeAd) {
    // After participation, the same ad is bound to the holder again.
    pedometerAdViewHolder.bind(nativeAd)
  }

  override fun onClicked(adView: NativeAdView, nativeAd: NativeAd) {
  }

  override fun onImpressed(adView: NativeAdView, nativeAd: NativeAd) {
  }

  companion object {
    val TAG = "PedometerRewardBottomSheet"
    val KEY_STEP = "KEY_STEP"
    val KEY_MILESTONE = "KEY_MILESTONE"

    /**
     * When milestone is null, KEY_MILESTONE is simply left out, so onCreate reads null for it.
     */
    @JvmStatic
    fun newInstance(step: Long, milestone: Milestone?): PedometerRewardBottomSheet {
      val fragment = PedometerRewardBottomSheet()

      val arguments = Bundle().apply {
        putLong(KEY_STEP, step)
        milestone?.let {
          putParcelable(KEY_MILESTONE, it)
        }
      }

      fragment.arguments = arguments

      return fragment
    }
  }
}
