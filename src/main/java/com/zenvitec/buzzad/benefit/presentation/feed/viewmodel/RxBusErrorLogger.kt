package com.zenvitec.buzzad.benefit.presentation.feed.viewmodel

import com.zenvitec.lib.BuzzLog
import g.b.w0.g_2

/**
 * Logs at debug level only, with no message besides the throwable.
 */
internal object RxBusErrorLogger : g_2<Throwable> {
    override fun a(t: Throwable) {
        BuzzLog.d(FeedViewModel.TAG, t)
    }
}
