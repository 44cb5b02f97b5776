package com.zenvitec.buzzad.benefit.core.models

import com.google.gson.annotations.SerializedName

/** One article of the reward server's article list (ArticleResult.articles). */
data class Article(@SerializedName("id") val id: Long = 0)
