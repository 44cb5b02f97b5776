/*
 * Stores how many times the feed has been shown as an Int under one DataStore key, and
 * loadFeedShownCount returns 0 when the store yields null, so an unset count reads as zero.
 */
package com.zenvitec.buzzad.benefit.pop.data.source.local

import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.pop.data.InAppPopStateDataSource
import javax.inject.Inject

class InAppPopStateLocalDataSource @Inject constructor(
    val dataStore: DataStore
) : InAppPopStateDataSource {

    private val keyFeedShownCount = "com.zenvitec.buzzad.benefit.pop.KEY_IN_APP_POP_STATE_FEED_SHOWN_COUNT"

    override fun saveFeedShownCount(feedShownCount: Int) {
        dataStore.set(keyFeedShownCount, feedShownCount)
    }

    override fun loadFeedShownCount(): Int {
        return dataStore.get(keyFeedShownCount, Int::class.java) ?: 0
    }
}
