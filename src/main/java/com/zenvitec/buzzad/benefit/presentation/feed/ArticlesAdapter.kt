package com.zenvitec.buzzad.benefit.presentation.feed

/** The adapter of the feed's article rows that a unit names (FeedConfig.Builder.articlesAdapterClass). */
open class ArticlesAdapter
