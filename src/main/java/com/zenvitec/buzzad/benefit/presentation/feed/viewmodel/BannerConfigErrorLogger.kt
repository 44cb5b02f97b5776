/*
 * Error callback for the banner config subscription; logs the failure under the feed view model's
 * tag.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.viewmodel

import com.zenvitec.lib.BuzzLog
import io.reactivex.functions.Consumer

internal object BannerConfigErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        BuzzLog.e(FeedViewModel.TAG, "Failed to load Banner Config", t)
    }
}
