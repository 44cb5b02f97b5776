/*
 * Rx error consumer that logs every throwable under the "SettingsMonitor" tag; its shared instance
 * handles errors of the polling stream.
 */
package com.zenvitec.lib.buzzsettingsmonitor

import com.zenvitec.lib.BuzzLog
import io.reactivex.functions.Consumer

internal class ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        BuzzLog.e("SettingsMonitor", t)
    }

    companion object {
        val LOG_ERROR = ErrorLogConsumer()
    }
}
