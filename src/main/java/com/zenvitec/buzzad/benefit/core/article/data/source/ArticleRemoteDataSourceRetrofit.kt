/*
 * Builds a query-parameter map from an ArticleRequest plus app and device details, sends it to the
 * campaign API's article endpoint through Retrofit, and turns the response into an ArticleResult.
 * The parameters are assembled fresh on each fetch. The network call runs on the IO scheduler and
 * its outcome is observed on the main thread. A response with no result body becomes a
 * server-error ApiException.
 */
package com.zenvitec.buzzad.benefit.core.article.data.source

import android.content.Context
import android.text.TextUtils
import com.zenvitec.buzzad.benefit.core.article.ArticleCategory
import com.zenvitec.buzzad.benefit.core.article.domain.model.ArticleRequest
import com.zenvitec.buzzad.benefit.core.article.domain.model.ArticleResponse
import com.zenvitec.buzzad.benefit.core.article.domain.model.ArticleResult
import com.zenvitec.buzzad.benefit.core.network.ApiException
import com.zenvitec.buzzad.benefit.core.network.CampaignServiceApi
import com.zenvitec.buzzad.benefit.core.network.ParamsBuilder
import com.zenvitec.dagger.base.qualifier.AppId
import com.zenvitec.lib.BuzzLog
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import retrofit2.Retrofit

class ArticleRemoteDataSourceRetrofit @Inject constructor(
    private val context: Context,
    @AppId private val appId: String,
    private val retrofit: Retrofit,
) : ArticleDataSource {
    companion object {
        private const val TAG = "ArticleRequest"
    }

    // Empty or missing categories are sent as no parameter at all
    private fun joinCategories(categoryList: List<ArticleCategory>?): String? {
        // TextUtils.join uses each element's toString, with commas and no spaces, so two
        // categories A and B give "A,B".
        return if (categoryList.isNullOrEmpty()) null else TextUtils.join(",", categoryList)
    }

    private fun buildParams(articleRequest: ArticleRequest): Map<String, String> {
        val paramsBuilder = ParamsBuilder(context)

        // The anonymous key is added only when the request asks for it. Otherwise no anonymous key
        // is sent at all, rather than "false".
        if (articleRequest.anonymous) {
            paramsBuilder.add(ParamsBuilder.Key.Anonymous, "true")
            BuzzLog.d(TAG, "Request articles anonymously")
        }

        // The place type and types values are fixed for every request. Size is sent as a decimal
        // string, so a size of 20 becomes "20". Categories, user profile and query key may be
        // null. compact() is called after every key has been added and just before build().
        return paramsBuilder
            .add(ParamsBuilder.Key.OsVersion)
            .add(ParamsBuilder.Key.UserAgent)
            .add(ParamsBuilder.Key.AppId, appId)
            .add(ParamsBuilder.Key.UnitId, articleRequest.unitId)
            .add(ParamsBuilder.Key.SdkVersion)
            .add(ParamsBuilder.Key.AppVersionCode)
            .add(ParamsBuilder.Key.AppVersionName)
            .add(ParamsBuilder.Key.Locale)
            .add(ParamsBuilder.Key.TimeZone)
            .add(ParamsBuilder.Key.DeviceName)
            .add(ParamsBuilder.Key.PlaceType, "0")
            .add(ParamsBuilder.Key.Types, "{\"NATIVE\":[]}")
            .add(ParamsBuilder.Key.Size, articleRequest.size.toString())
            .categories(joinCategories(articleRequest.articleCategories))
            .userProfile(articleRequest.userProfile)
            .queryKey(articleRequest.queryKey)
            .compact()
            .build()
    }

    override fun fetchArticles(articleRequest: ArticleRequest): Single<ArticleResult> {
        // buildParams is evaluated when fetchArticles is called, before subscribeOn takes effect,
        // so the parameter map is built on the caller's thread and not on the IO scheduler.
        return retrofit.create(CampaignServiceApi::class.java).requestArticles(buildParams(articleRequest))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { articleResponse: ArticleResponse ->
                Single.create<ArticleResult> { emitter ->
                    articleResponse.result?.let {
                        // Because of observeOn, this mapping runs on the main thread. A response
                        // whose result is null fails the Single with SERVER_ERROR instead of
                        // emitting an empty ArticleResult. Otherwise its articles and query key
                        // are copied into the result.
                        emitter.onSuccess(ArticleResult(it.articles, it.queryKey))
                    } ?: emitter.onError(ApiException(ApiException.ErrorType.SERVER_ERROR))
                }
            }
    }
}
