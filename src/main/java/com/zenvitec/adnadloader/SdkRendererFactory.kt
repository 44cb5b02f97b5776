/*
 * Builds a Dagger component from the context and load data, then returns the renderer source for
 * the data's network type, but only when that network's SDK is integrated. An unsupported type, a
 * missing integration or a thrown error all fall through to a Single that fails with
 * IllegalStateException, so callers always get a Single.
 */
package com.zenvitec.adnadloader

import android.content.Context
import com.zenvitec.adnadloader.di.DaggerSdkRendererFactoryComponent
import com.zenvitec.lib.BuzzLog
import io.reactivex.Single

class SdkRendererFactory(private val context: Context) {

  private val logTag = "SdkRendererFactory"

  fun create(adnAdLoadData: AdnAdLoadData): Single<SdkRenderer> {
    val component = DaggerSdkRendererFactoryComponent.factory()
      .create(context, adnAdLoadData)
    // Anything thrown while checking or building a renderer source is logged and handled like a
    // missing integration.
    return try {
      when (adnAdLoadData.type) {
        AdnAdLoadData.AdnNetwork.ADFIT_NATIVE -> {
          if (SdkIntegrationChecker().hasAdFitIntegrated()) {
            component.getAdFitRenderer()
          } else {
            null
          }
        }
        AdnAdLoadData.AdnNetwork.OUTBRAIN -> {
          if (SdkIntegrationChecker().hasOutbrainIntegrated()) {
            component.getOutbrainRenderer()
          } else {
            null
          }
        }
        else -> null
      }
    } catch (th: Throwable) {
      BuzzLog.w(logTag, "${adnAdLoadData.type} library error: $th")
      null
    } ?: Single.create<SdkRenderer> { emitter ->
      emitter.onError(
        IllegalStateException("${adnAdLoadData.type} is not integrated.")
      )
    }
  }
}
