package com.zenvitec.buzzad.benefit.presentation.feed.viewmodel

import com.zenvitec.lib.BuzzLog
import g.b.w0.g_2

/**
 * Logs a banner config failure at error level under the view model tag.
 */
internal object BannerConfigErrorLogger : g_2<Throwable> {
    override fun a(t: Throwable) {
        BuzzLog.e(FeedViewModel.TAG, "Failed to load Banner Config", t)
    }
}
