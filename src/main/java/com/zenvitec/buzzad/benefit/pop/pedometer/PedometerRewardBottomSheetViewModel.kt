/*
 * Loads a native ad for the reward unit ID taken from the config and publishes the outcome through
 * two LiveData fields the dialog observes. A loaded ad goes to nativeAd; a failure goes to
 * nativeAdError and is logged. Each loadAd call sends a new request through the same loader.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader
import com.zenvitec.lib.BuzzLog

import javax.inject.Inject

class PedometerRewardBottomSheetViewModel @Inject constructor(pedometerConfig: PedometerConfig): ViewModel() {
  val TAG: String = "RewardBottomSheetVM"

  val nativeAd = MutableLiveData<NativeAd>()
  val nativeAdError = MutableLiveData<AdError>()
  private val nativeAdLoader: NativeAdLoader = NativeAdLoader(pedometerConfig.rewardUnitId)

  fun loadAd() {
    nativeAdLoader.loadAd(object: NativeAdLoader.OnAdLoadedListener {
      override fun onLoadError(adError: AdError) {
        // Assigning value rather than posting means the listener must be called on the main
        // thread, as LiveData requires.
        nativeAdError.value = adError
        BuzzLog.e(TAG, "Fail to load pedometer bottom sheet ad: ${adError.localizedMessage}")
      }

      override fun onAdLoaded(nativeAd: NativeAd) {
        this@PedometerRewardBottomSheetViewModel.nativeAd.value = nativeAd
      }
    })
  }

}
