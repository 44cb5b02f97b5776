package com.zenvitec.buzzad.benefit.core.ad

import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.ad.data.repository.AdRepositoryImpl
import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.AdRemoteDataSourceRetrofit
import com.zenvitec.buzzad.benefit.core.models.Ad

/**
 * Loads the ads of one unit from the reward server, page after page: each load asks for the page
 * after the last one, a refresh starts again from the first. Results come on the main thread.
 */
class AdsLoader(private val unitId: String) {

    interface OnAdsLoadedListener {
        fun onAdsLoaded(ads: Collection<Ad>)
        fun onError(exception: AdError)
    }

    private var pagingKey: String? = null

    fun load(listener: OnAdsLoadedListener, config: AdRequestConfig) {
        val core = BuzzAdBenefit.getInstance().core
        val fetchAdUseCase = FetchAdUseCase(
            AdRepositoryImpl(AdRemoteDataSourceRetrofit(core.applicationContext, core.appId, core.retrofit)),
            core.authManager
        )
        if (config.isRefresh) {
            pagingKey = null
        }
        val params = AdRequestParams(
            unitId, config.supportedTypes, config.count, pagingKey, false,
            config.revenueTypes, config.cpsCategory
        )
        fetchAdUseCase.fetchAds(params).subscribe(
            { result ->
                pagingKey = result.pagingKey
                listener.onAdsLoaded(result.ads)
            },
            { error -> listener.onError(error as? AdError ?: AdError(error)) }
        )
    }
}
