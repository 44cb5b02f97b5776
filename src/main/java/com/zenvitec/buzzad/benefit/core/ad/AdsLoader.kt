package com.zenvitec.buzzad.benefit.core.ad

import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.ad.data.repository.AdRepositoryImpl
import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.AdRemoteDataSourceRetrofit
import com.zenvitec.buzzad.benefit.core.models.Ad

/**
 * Loads the ads of one unit from the reward server, page after page: each load asks for the page
 * after the last one, and after the server's last page none come; a refresh starts again from the
 * first. Results come on the main thread.
 */
class AdsLoader(private val unitId: String) {

    interface OnAdsLoadedListener {
        fun onAdsLoaded(ads: Collection<Ad>)
        fun onError(exception: AdError)
    }

    private var pagingKey: String? = null
    private var isLastPage = false

    fun load(listener: OnAdsLoadedListener, config: AdRequestConfig) {
        val core = BuzzAdBenefit.getInstance().core
        val fetchAdUseCase = FetchAdUseCase(
            AdRepositoryImpl(AdRemoteDataSourceRetrofit(core.applicationContext, core.appId, core.retrofit)),
            core.authManager
        )
        if (config.isRefresh) {
            pagingKey = null
            isLastPage = false
        }
        if (isLastPage) {
            listener.onAdsLoaded(emptyList())
            return
        }
        val params = AdRequestParams(
            unitId, config.supportedTypes, config.count, pagingKey, false,
            config.revenueTypes, config.cpsCategory
        )
        fetchAdUseCase.fetchAds(params).subscribe(
            { result ->
                pagingKey = result.pagingKey
                isLastPage = pagingKey == null
                listener.onAdsLoaded(result.ads)
            },
            { error -> listener.onError(error as? AdError ?: AdError(error)) }
        )
    }
}
