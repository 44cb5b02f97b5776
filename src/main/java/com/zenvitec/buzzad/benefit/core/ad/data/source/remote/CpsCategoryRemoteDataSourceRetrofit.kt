/*
 * Fetches the list of CPS category strings from the campaign API through Retrofit. The Single
 * fails with a timeout error if no reply arrives within 5 seconds.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.source.remote

import com.zenvitec.buzzad.benefit.core.ad.data.source.CpsCategoryDataSource
import com.zenvitec.buzzad.benefit.core.network.CampaignServiceApi
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import retrofit2.Retrofit

class CpsCategoryRemoteDataSourceRetrofit @Inject constructor(
    private val retrofit: Retrofit
) :
    CpsCategoryDataSource {
    override fun fetchCpsCategories(): Single<List<String>> {
        // Each call creates a new API proxy. The request runs on the IO scheduler and the result
        // is delivered on the Android main thread, so subscribers can update UI directly.
        return retrofit.create(CampaignServiceApi::class.java).getCpsCategories()
            .timeout(5000, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
