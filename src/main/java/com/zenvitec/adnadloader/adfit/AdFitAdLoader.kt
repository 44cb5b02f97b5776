/*
 * Wraps AdFit's callback-based native ad load in a Single, so the load starts on subscription. A
 * loaded binder becomes an AdFitRenderer, and an error code becomes an IllegalStateException that
 * carries the code.
 */
package com.zenvitec.adnadloader.adfit

import com.zenvitec.adnadloader.SdkAdLoader
import com.zenvitec.adnadloader.SdkRenderer
import com.kakao.adfit.ads.na.AdFitNativeAdBinder
import com.kakao.adfit.ads.na.AdFitNativeAdLoader
import com.kakao.adfit.ads.na.AdFitNativeAdRequest
import io.reactivex.Single
import javax.inject.Inject

class AdFitAdLoader @Inject constructor(
    private val adFitNativeAdRequest: AdFitNativeAdRequest,
    private val adFitNativeAdLoader: AdFitNativeAdLoader
) : SdkAdLoader {

  override fun createRenderer(): Single<SdkRenderer> = Single.create { emitter ->
    adFitNativeAdLoader.loadAd(adFitNativeAdRequest, object : AdFitNativeAdLoader.AdLoadListener {
      override fun onAdLoaded(binder: AdFitNativeAdBinder) {
        // The disposal check stops a late callback from emitting to a subscriber that has already
        // gone away.
        if (!emitter.isDisposed) {
          emitter.onSuccess(AdFitRenderer(binder))
        }
      }

      override fun onAdLoadError(errorCode: Int) {
        if (!emitter.isDisposed) {
          emitter.onError(
              IllegalStateException("Failure to load AdFit Ad, errorCode: $errorCode")
          )
        }
      }

    })
  }
}
