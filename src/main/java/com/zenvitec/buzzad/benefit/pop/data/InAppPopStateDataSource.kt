package com.zenvitec.buzzad.benefit.pop.data

/** Keeps how often the in-app Pop feed was shown. */
interface InAppPopStateDataSource {
    fun saveFeedShownCount(feedShownCount: Int)
    fun loadFeedShownCount(): Int
}
