/*
 * Error callback for the RxBus opt-in stream; logs at debug level under the view model's tag.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.viewmodel

import com.zenvitec.lib.BuzzLog
import io.reactivex.functions.Consumer

internal object RxBusErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        BuzzLog.d(FeedViewModel.TAG, t)
    }
}
