/*
 * Error callback for the base reward fetch; logs the failure under the feed view model's tag.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.viewmodel

import com.zenvitec.lib.BuzzLog
import io.reactivex.functions.Consumer

internal object BaseRewardErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        BuzzLog.e(FeedViewModel.TAG, "Failed to get base reward", t)
    }
}
