package com.zenvitec.buzzad.benefit.core.ad.data.source.remote

import android.content.Context
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.ad.data.source.AdDataSource
import com.zenvitec.buzzad.benefit.core.ad.domain.model.AdRequest
import com.zenvitec.buzzad.benefit.core.ad.domain.model.AdResult
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.core.network.ApiException
import com.zenvitec.buzzad.benefit.core.network.ParamsBuilder
import com.zenvitec.lib.apiclient.feature.ad.AdServiceApi
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Retrofit

/**
 * Asks the reward server for a page of ads (AdServiceApi), with the same parameters as the
 * article request plus the ad types, the paging cursor and the revenue filters, and the SDK's
 * request headers (app id, session token).
 */
class AdRemoteDataSourceRetrofit(
    private val context: Context,
    private val appId: String,
    private val retrofit: Retrofit
) : AdDataSource {

    private fun buildParams(adRequest: AdRequest): Map<String, String> {
        val types = JSONObject()
        adRequest.supportedTypes.forEach { types.put(it.name, JSONArray()) }
        val paramsBuilder = ParamsBuilder(context)
        if (adRequest.isAnonymous) {
            paramsBuilder.add(ParamsBuilder.Key.Anonymous, "true")
        }
        return paramsBuilder
            .add(ParamsBuilder.Key.OsVersion)
            .add(ParamsBuilder.Key.UserAgent)
            .add(ParamsBuilder.Key.AppId, appId)
            .add(ParamsBuilder.Key.UnitId, adRequest.unitId)
            .add(ParamsBuilder.Key.SdkVersion)
            .add(ParamsBuilder.Key.AppVersionCode)
            .add(ParamsBuilder.Key.AppVersionName)
            .add(ParamsBuilder.Key.Locale)
            .add(ParamsBuilder.Key.TimeZone)
            .add(ParamsBuilder.Key.DeviceName)
            .add(ParamsBuilder.Key.Types, types.toString())
            .add(ParamsBuilder.Key.Size, adRequest.size?.toString())
            .add(ParamsBuilder.Key.Cursor, adRequest.pagingKey)
            .add(ParamsBuilder.Key.RevenueTypes, adRequest.revenueTypes)
            .add(ParamsBuilder.Key.CpsCategory, adRequest.cpsCategory)
            .userProfile(adRequest.userProfile)
            .compact()
            .build()
    }

    override fun fetchAds(adRequest: AdRequest): Single<AdResult> {
        val headers = BuzzAdBenefit.getInstance().core.requestHeaderWithAuthToken
        return retrofit.create(AdServiceApi::class.java).getAds(headers, buildParams(adRequest))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response ->
                val ads = response.ads
                    ?: return@flatMap Single.error<AdResult>(ApiException(ApiException.ErrorType.SERVER_ERROR))
                Single.just(AdResult(ads.map { Ad.fromEntity(it) }, response.pagingKey))
            }
    }
}
