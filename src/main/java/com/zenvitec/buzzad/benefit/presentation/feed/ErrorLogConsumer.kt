package com.zenvitec.buzzad.benefit.presentation.feed

import com.zenvitec.lib.BuzzLog
import io.reactivex.functions.Consumer

/**
 * A simple error consumer that logs an error.
 */
internal object ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // Logs and swallows the error, so the subscription ends without an unhandled error.
        BuzzLog.e("FeedRemoteConfig", "Failed to update remote config", throwable)
    }
}
