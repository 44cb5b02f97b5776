/*
 * Supplies the Rx steps for feed banners: loadBannerAd asks AdsLoader for one SDK-banner ad of a
 * unit, and loadBannerProvider turns that ad into an SDK banner provider through
 * BannerProviderSource. Both Singles do their work only when subscribed.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.banner

import com.zenvitec.adnadloader.SdkBannerProvider
import com.zenvitec.buzzad.benefit.core.ad.AdRequestConfig
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.ad.AdType
import com.zenvitec.buzzad.benefit.core.ad.AdsLoader
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.core.network.ApiException

import io.reactivex.Single

internal object FeedBannerAdLoader {
    fun loadBannerAd(unitId: String): Single<Ad> {
        return Single.create { emitter ->
            AdsLoader(unitId).load(object: AdsLoader.OnAdsLoadedListener {
                override fun onAdsLoaded(ads: Collection<Ad>) {
                    // Results that arrive after the subscriber has disposed are dropped rather
                    // than emitted.
                    if (emitter.isDisposed) return

                    // An empty result becomes an EMPTY_RESPONSE AdError; otherwise the collection
                    // is copied to a list and its first element in iteration order is emitted.
                    ads.isEmpty().let {
                        if (it) {
                            emitter.onError(AdError(ApiException.ErrorType.EMPTY_RESPONSE))
                        } else {
                            emitter.onSuccess(ArrayList<Ad>(ads)[0])
                        }
                    }
                }

                override fun onError(exception: AdError) {
                    if (emitter.isDisposed) return

                    emitter.onError(exception)
                }
            }, createRequestConfig())
        }
    }

    fun loadBannerProvider(ad: Ad): Single<SdkBannerProvider> {
        return Single.create(BannerProviderSource(ad))
    }

    /**
     * Requests a single ad limited to the SDK_BANNER type, the creative kind that
     * BannerProviderSource casts to.
     */
    fun createRequestConfig(): AdRequestConfig {
        return AdRequestConfig.Builder()
                .count(1)
                .supportedTypes(listOf(AdType.SDK_BANNER))
                .build()
    }
}
