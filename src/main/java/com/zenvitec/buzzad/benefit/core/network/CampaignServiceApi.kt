package com.zenvitec.buzzad.benefit.core.network

import com.zenvitec.buzzad.benefit.core.article.domain.model.ArticleResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.QueryMap

/** The reward server's campaign requests. */
interface CampaignServiceApi {
    @GET("v3/articles")
    fun requestArticles(@QueryMap params: Map<String, String>): Single<ArticleResponse>

    @GET("v3/cps_categories")
    fun getCpsCategories(): Single<List<String>>
}
