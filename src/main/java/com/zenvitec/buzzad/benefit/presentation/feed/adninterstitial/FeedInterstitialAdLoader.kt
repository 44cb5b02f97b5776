/*
 * Wraps callback-based ad loading in RxJava Singles for the feed interstitial. loadSdkAd builds a
 * request for one SDK-type ad and passes it to the private loadAd, which emits the first ad or an
 * error. loadAdFromSdk turns that ad's creative into a renderer, and canLoadAdnAds reports whether
 * either supported ad network is integrated.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.adninterstitial

import android.content.Context

import com.zenvitec.adnadloader.SdkIntegrationChecker
import com.zenvitec.adnadloader.SdkRenderer
import com.zenvitec.adnadloader.SdkRendererFactory
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.ad.AdRequestConfig
import com.zenvitec.buzzad.benefit.core.ad.AdType
import com.zenvitec.buzzad.benefit.core.ad.AdsLoader
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.core.models.CreativeSdk
import com.zenvitec.buzzad.benefit.core.network.ApiException
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

object FeedInterstitialAdLoader {
    /**
     * Limits the request to a single ad of SDK type.
     */
    fun loadSdkAd(unitId: String): Single<Ad> {
        val builder = AdRequestConfig.Builder()
            .supportedTypes(listOf(AdType.SDK))
            .count(1)
        return loadAd(unitId, builder.build())
    }

    fun loadNativeAd(unitId: String): Single<NativeAd> {
        // Unlike loadAd, no timeout or schedulers are applied, so the result arrives on whichever
        // thread the listener callback runs on.
        return Single.create { emitter ->
            NativeAdLoader(unitId).loadAd(object : NativeAdLoader.OnAdLoadedListener {
                override fun onAdLoaded(nativeAd: NativeAd) {
                    // A result that arrives after the subscriber has disposed is dropped.
                    if (!emitter.isDisposed) {
                        emitter.onSuccess(nativeAd)
                    }
                }

                override fun onLoadError(error: AdError) {
                    if (!emitter.isDisposed) {
                        emitter.onError(error)
                    }
                }
            })
        }
    }

    private fun loadAd(unitId: String, adRequestConfig: AdRequestConfig): Single<Ad> {
        // Loading starts on the io scheduler and results are delivered on the main thread. If
        // nothing arrives within 5000 ms, the timeout fails the Single with a TimeoutException and
        // disposes this emitter.
        return Single.create<Ad> { emitter ->
            AdsLoader(unitId).load(object : AdsLoader.OnAdsLoadedListener {
                override fun onAdsLoaded(ads: Collection<Ad>) {
                    // Covers a late reply after the timeout or after the caller disposed.
                    if (emitter.isDisposed) {
                        return
                    }

                    // An empty reply becomes an EMPTY_RESPONSE error, so the Single always ends
                    // with an ad or an error. If several ads come back, only the first is emitted.
                    if (ads.isEmpty()) {
                        emitter.onError(AdError(ApiException.ErrorType.EMPTY_RESPONSE))
                    } else {
                        emitter.onSuccess(ads.elementAt(0))
                    }
                }

                override fun onError(exception: AdError) {
                    if (!emitter.isDisposed) {
                        emitter.onError(exception)
                    }
                }
            }, adRequestConfig)
        }
            .timeout(5000, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun canLoadAdnAds(): Boolean {
        val checker = SdkIntegrationChecker()
        // Returns true if either the AdFit or the Outbrain integration is found.
        return checker.hasAdFitIntegrated() || checker.hasOutbrainIntegrated()
    }

    fun loadAdFromSdk(context: Context, creative: CreativeSdk): Single<SdkRenderer> {
        val factory = SdkRendererFactory(context)
        // Only delivery moves to the main thread, and the Single fails with a TimeoutException if
        // the renderer takes longer than 5 seconds.
        return factory.create(creative.adnAdLoadData)
            .timeout(5000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
    }
}
