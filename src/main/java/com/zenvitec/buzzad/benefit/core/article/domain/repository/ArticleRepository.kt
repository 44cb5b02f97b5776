/*
 * Declares the article data source as one request in and an Rx Single that emits one ArticleResult
 * or an error.
 */
package com.zenvitec.buzzad.benefit.core.article.domain.repository

import com.zenvitec.buzzad.benefit.core.article.domain.model.ArticleRequest
import com.zenvitec.buzzad.benefit.core.article.domain.model.ArticleResult
import io.reactivex.Single

interface ArticleRepository {
    fun fetchArticles(articleRequest: ArticleRequest): Single<ArticleResult>
}
