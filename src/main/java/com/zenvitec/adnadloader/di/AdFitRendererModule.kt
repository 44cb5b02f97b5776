/*
 * Dagger module that builds AdFit objects from the shared AdnAdLoadData. The ADFIT-named renderer
 * Single comes straight from AdFitAdLoader.createRenderer. The native ad loader is created for the
 * placement id. The native request turns the optional info-icon position and video auto-play
 * settings into AdFit builder calls, and leaves any null setting unset so the builder keeps its
 * own default.
 */
package com.zenvitec.adnadloader.di

import android.content.Context
import com.zenvitec.adnadloader.AdnAdLoadData
import com.zenvitec.adnadloader.SdkRenderer
import com.zenvitec.adnadloader.adfit.AdFitAdLoader
import com.kakao.adfit.ads.na.AdFitAdInfoIconPosition
import com.kakao.adfit.ads.na.AdFitNativeAdLoader
import com.kakao.adfit.ads.na.AdFitNativeAdRequest
import com.kakao.adfit.ads.na.AdFitVideoAutoPlayPolicy
import dagger.Provides
import io.reactivex.Single
import javax.inject.Named

@dagger.Module
object AdFitRendererModule {

    const val ADFIT = "ADFIT"

    @Named(ADFIT)
    @Provides
    fun provideAdFitAdRenderer(adFitAdLoader: AdFitAdLoader): Single<SdkRenderer> {
        return adFitAdLoader.createRenderer()
    }

    @Provides
    fun provideAdFitNativeAdLoader(context: Context, adnAdLoadData: AdnAdLoadData): AdFitNativeAdLoader {
        return AdFitNativeAdLoader.create(context, adnAdLoadData.placementId)
    }

    @Provides
    fun provideAdFitNativeAdRequest(adnAdLoadData: AdnAdLoadData): AdFitNativeAdRequest {
        // run makes the Builder the receiver, so the setters below act on it and build() becomes
        // the result of the block.
        return AdFitNativeAdRequest.Builder().run {
            adnAdLoadData.adInfoIconPosition?.let {
                when (it) {
                    AdnAdLoadData.AdInfoIconPosition.LEFT_BOTTOM -> setAdInfoIconPosition(AdFitAdInfoIconPosition.LEFT_BOTTOM)
                    AdnAdLoadData.AdInfoIconPosition.LEFT_TOP -> setAdInfoIconPosition(AdFitAdInfoIconPosition.LEFT_TOP)
                    AdnAdLoadData.AdInfoIconPosition.RIGHT_BOTTOM -> setAdInfoIconPosition(AdFitAdInfoIconPosition.RIGHT_BOTTOM)
                    AdnAdLoadData.AdInfoIconPosition.RIGHT_TOP ->  setAdInfoIconPosition(AdFitAdInfoIconPosition.RIGHT_TOP)
                    else -> {}
                }
            }
            // For example, ON_WIFI maps to WIFI_ONLY and DISABLED to NONE; a null policy skips the
            // block, and any value not listed changes nothing.
            adnAdLoadData.autoPlayPolicy?.let {
                when(it) {
                    AdnAdLoadData.AutoPlayPolicy.ENABLED -> setVideoAutoPlayPolicy(AdFitVideoAutoPlayPolicy.ALWAYS)
                    AdnAdLoadData.AutoPlayPolicy.ON_WIFI -> setVideoAutoPlayPolicy(AdFitVideoAutoPlayPolicy.WIFI_ONLY)
                    AdnAdLoadData.AutoPlayPolicy.DISABLED -> setVideoAutoPlayPolicy(AdFitVideoAutoPlayPolicy.NONE)
                    else -> {}
                }
            }
            build()
        }
    }
}
