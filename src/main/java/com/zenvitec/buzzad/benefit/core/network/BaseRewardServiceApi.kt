package com.zenvitec.buzzad.benefit.core.network

import com.zenvitec.buzzad.benefit.core.models.BaseReward
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/** The reward server's base reward calls (paths and parameter names ours). */
interface BaseRewardServiceApi {
    @GET("api/base_rewards")
    fun fetchFeedBaseReward(@QueryMap params: Map<String, String>): Single<BaseReward>

    @FormUrlEncoded
    @POST("api/base_rewards")
    fun requestBaseReward(@FieldMap params: Map<String, String>): Completable
}
