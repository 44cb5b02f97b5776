/*
 * Decides from stored timestamps and remote limits whether a Pop may be preloaded, shown, or have
 * its preview turned on. Each check reads a timestamp from DataStore; a missing value, or one
 * later than the current time, always allows the action, and all intervals are measured against
 * the supplied nowInMillis.
 */
package com.zenvitec.buzzad.benefit.pop.policy

import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.PopRemoteConfig
import javax.inject.Inject

// There are two checks to consider regarding interval: the time interval between multiple Pop Ad appearances,
// and the time interval between Pop menu preview turn-ons.

class PopIntervalPolicy @Inject constructor(private val dataStore: DataStore, private val popRemoteConfig: PopRemoteConfig, private val popConfig: PopConfig?) {
    private fun getLastTimestamp() = dataStore.get("last-timestamp", Long::class.javaPrimitiveType)

    private fun getPreviewTurnOnTimestamp() = dataStore.get("pop-handler-last-preview-turn-on-timestamp", Long::class.javaPrimitiveType)

    /**
     * Preloading only needs the min interval to have strictly passed, e.g. last 1000 and min
     * 60000: now 61001 allows, 61000 does not; a non-positive min always allows.
     */
    fun canPreload(nowInMillis: Long): Boolean {
        val lastPopShown = getLastTimestamp()

        return when {
            lastPopShown == null -> true
            lastPopShown > nowInMillis -> true
            popRemoteConfig.popFrequencyMinInterval <= 0 -> true
            nowInMillis > lastPopShown + popRemoteConfig.popFrequencyMinInterval -> true
            else -> false
        }
    }

    fun canShow(nowInMillis: Long, adsSize: Int, articlesSize: Int): Boolean {
        val lastPopShown = getLastTimestamp()

        return when {
            lastPopShown == null -> true
            lastPopShown > nowInMillis -> true
            // Past the max interval the ad count is ignored; between min and max, at least
            // popFrequencyMinAdsCount ads are also required.
            nowInMillis > lastPopShown + popRemoteConfig.popFrequencyMaxInterval -> true
            nowInMillis > lastPopShown + popRemoteConfig.popFrequencyMinInterval &&
                    adsSize >= popRemoteConfig.popFrequencyMinAdsCount -> true
            else -> false
        }
    }

    // Returns false only if a preview was turned on within the preview interval before the current time.
    fun canShowPreview(nowInMillis: Long): Boolean {
        // Falls back to 1800000 ms (30 minutes) as the default passed to the remote config when
        // popConfig or its interval is null.
        val previewInterval = popRemoteConfig.getPreviewInterval(
            popConfig?.previewIntervalInMillis
                ?: 1800000L,
        )
        val lastPreviewTurnOn = getPreviewTurnOnTimestamp()

        return when {
            lastPreviewTurnOn == null -> true
            isLastPopInFuture(lastPreviewTurnOn, nowInMillis) -> true
            previewInterval <= 0 -> true
            // Equality still blocks: turned on at 0 with interval 1800000, now 1800000 returns
            // false and 1800001 returns true.
            lastPreviewTurnOn + previewInterval >= nowInMillis -> false
            else -> true
        }
    }

    private fun isLastPopInFuture(lastPopShown: Long, nowInMillis: Long): Boolean {
        return when {
            lastPopShown > nowInMillis -> true
            else -> false
        }
    }
}
