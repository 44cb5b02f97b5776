/*
 * Dagger module that provides the Outbrain renderer source under the OUTBRAIN name, along with the
 * OBRequest the Outbrain loader is built from.
 */
package com.zenvitec.adnadloader.di

import android.content.Context
import com.zenvitec.adnadloader.AdnAdLoadData
import com.zenvitec.adnadloader.SdkRenderer
import com.zenvitec.adnadloader.outbrain.OutbrainAdLoader
import com.outbrain.OBSDK.FetchRecommendations.OBRequest
import com.outbrain.OBSDK.Outbrain
import dagger.Module
import dagger.Provides
import io.reactivex.Single
import javax.inject.Named

@Module
object OutbrainRendererModule {
  const val OUTBRAIN = "OUTBRAIN"

  @Provides
  @Named(OUTBRAIN)
  fun providesOutbrainRenderer(outbrainAdLoader: OutbrainAdLoader): Single<SdkRenderer> {
    return outbrainAdLoader.createRenderer()
  }

  @Provides
  fun providesOutbrainRequest(context: Context, adnAdLoadData: AdnAdLoadData): OBRequest {
    // Registration runs every time an OBRequest is provided, before the request is built from the
    // load data's referral URL and placement id.
    Outbrain.register(context, adnAdLoadData.publisherId)
    return OBRequest(adnAdLoadData.referralUrl, adnAdLoadData.placementId)
  }
}
