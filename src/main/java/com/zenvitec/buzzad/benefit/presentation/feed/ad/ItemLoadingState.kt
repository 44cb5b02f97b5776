package com.zenvitec.buzzad.benefit.presentation.feed.ad

/** Where the loading of an ad network banner row stands. */
enum class ItemLoadingState { IDLE, LOADING, FAILED }
