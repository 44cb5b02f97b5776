/*
 * Gson-mapped response envelope holding a message, a numeric code and a result that may be null.
 */
package com.zenvitec.buzzad.benefit.core.article.domain.model

import com.google.gson.annotations.SerializedName

data class ArticleResponse(
    @SerializedName("message") val message: String,
    @SerializedName("code") val code: Int = 0,
    @SerializedName("result") val result: ArticleResult?
)
