package com.zenvitec.buzzad.benefit.core.models

import com.google.gson.annotations.SerializedName

/** One article of the reward server's article list (ArticleResult.articles): its title and creative. */
data class Article(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("title") val title: String? = null,
    @SerializedName("creative") val creative: CreativeNative? = null
)
