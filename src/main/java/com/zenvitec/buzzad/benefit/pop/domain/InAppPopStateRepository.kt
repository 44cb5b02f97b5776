package com.zenvitec.buzzad.benefit.pop.domain

/** State of the in-app Pop: how often its feed was shown. */
interface InAppPopStateRepository {
    fun getFeedShownCount(): Int
    fun saveFeedShownCount(feedShownCount: Int)
}
