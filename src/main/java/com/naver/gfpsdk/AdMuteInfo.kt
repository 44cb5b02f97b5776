/*
 * Holds one mute reason; its mute URL has every placeholder occurrence replaced by the code.
 */
package com.naver.gfpsdk

import androidx.annotation.StringRes

class AdMuteInfo(muteUrl: String, code: String, val description: String, @StringRes val resId: Int) {
    val muteUrl = muteUrl.replace(ADMUTE_REASON_PLACEHOLDER, code)

    companion object {
        const val ADMUTE_REASON_PLACEHOLDER = "\${ADMUTE_REASON}"
    }
}
