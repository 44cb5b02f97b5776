/*
 * Exposes a stored count of feed displays for in-app pops, passing reads and writes straight
 * through to the injected state source with no caching or checks.
 */
package com.zenvitec.buzzad.benefit.pop.data.repository

import com.zenvitec.buzzad.benefit.pop.data.InAppPopStateDataSource
import com.zenvitec.buzzad.benefit.pop.domain.InAppPopStateRepository

import javax.inject.Inject

class InAppPopStateRepositoryImpl @Inject constructor(
    private val inAppPopStateDataSource: InAppPopStateDataSource,
) : InAppPopStateRepository {
    override fun getFeedShownCount(): Int {
        return inAppPopStateDataSource.loadFeedShownCount()
    }

    override fun saveFeedShownCount(feedShownCount: Int) {
        inAppPopStateDataSource.saveFeedShownCount(feedShownCount)
    }
}
