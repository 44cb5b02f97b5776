package com.zenvitec.buzzad.benefit.presentation.feed.viewmodel

import com.zenvitec.lib.BuzzLog
import g.b.w0.g_2

/**
 * Logs a failed base reward fetch at error level.
 */
internal object BaseRewardErrorLogger : g_2<Throwable> {
    override fun a(t: Throwable) {
        BuzzLog.e(FeedViewModel.TAG, "Failed to get base reward", t)
    }
}
