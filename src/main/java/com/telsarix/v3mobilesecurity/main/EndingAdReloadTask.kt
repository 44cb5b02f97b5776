/*
 * Waits the END ad spot's reload time, then loads the ending popup, recording adStateFail when
 * that fails.
 */
package com.telsarix.v3mobilesecurity.main

import com.telsarix.v3mobilesecurity.ad.AdUtils
import kotlinx.coroutines.delay

/**
 * 종료 광고 재로드 타이머 (suspending)
 */
internal suspend fun endingAdReloadTask(mainActivity: MainActivity) {
    val adUtils = AdUtils()
    val delayMillis = adUtils.getAdReloadTime(AdUtils.SodaAdSpotType.END)
    delay(delayMillis)
    
    val endAdPopup = mainActivity.activityRef?.get()?.let { activityInstance ->
        activityInstance.endingPopup
    }
    
    // A missing popup counts as failure, like a false loadFirst(); with no live activity, nothing
    // is recorded.
    if (endAdPopup == null || !endAdPopup.loadFirst()) {
        val activityInstance = mainActivity.activityRef?.get()
        activityInstance?.let {
            it.adCode = mainActivity.adStateFail
        }
    }
}
