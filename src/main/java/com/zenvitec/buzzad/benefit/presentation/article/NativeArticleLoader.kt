package com.zenvitec.buzzad.benefit.presentation.article

import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.article.ArticleCategory
import com.zenvitec.buzzad.benefit.core.article.data.repository.ArticleRepositoryImpl
import com.zenvitec.buzzad.benefit.core.article.data.source.ArticleRemoteDataSourceRetrofit
import com.zenvitec.buzzad.benefit.core.article.domain.model.ArticleRequest
import com.zenvitec.buzzad.benefit.core.article.domain.usecase.FetchArticleUseCase
import com.zenvitec.buzzad.benefit.core.network.ApiException

/**
 * Loads the articles of one unit from the reward server, page after page (the server's query
 * key); a refresh starts again from the first page.
 */
class NativeArticleLoader(private val unitId: String) {

    interface OnArticlesLoadedListener {
        fun onArticlesLoaded(nativeArticles: Collection<NativeArticle>)
        fun onLoadError(error: AdError)
    }

    private var queryKey: String? = null

    fun loadArticles(
        listener: OnArticlesLoadedListener,
        size: Int,
        categories: List<ArticleCategory>?,
        isRefresh: Boolean
    ) {
        val core = BuzzAdBenefit.getInstance().core
        if (isRefresh) {
            queryKey = null
        }
        val request = ArticleRequest(unitId, size, false, core.userProfile, queryKey, categories)
        FetchArticleUseCase(ArticleRepositoryImpl(ArticleRemoteDataSourceRetrofit(core.applicationContext, core.appId, core.retrofit)))
            .fetch(request)
            .subscribe(
                { result ->
                    queryKey = result.queryKey
                    val articles = result.articles
                    if (articles.isNullOrEmpty()) {
                        listener.onLoadError(AdError(ApiException.ErrorType.EMPTY_RESPONSE))
                    } else {
                        listener.onArticlesLoaded(articles.map { NativeArticle(it, unitId) })
                    }
                },
                { error -> listener.onLoadError(AdError(error)) }
            )
    }
}
