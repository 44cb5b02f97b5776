/*
 * Consumer that logs a failed click-beacon request as an error under the tracker tag.
 */
package com.zenvitec.buzzvideo.middlewares

import com.zenvitec.lib.BuzzLog

import io.reactivex.functions.Consumer

internal object ClickBeaconsErrorLogger: Consumer<Throwable> {
    override fun accept(e: Throwable) {
        BuzzLog.e(TrackerMiddleware.TAG, e)
    }
}
