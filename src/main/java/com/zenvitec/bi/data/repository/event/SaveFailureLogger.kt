/*
 * Logs a failed local event save as a warning with its throwable, tagged EventsDataRepository.
 */
package com.zenvitec.bi.data.repository.event

import com.zenvitec.lib.BuzzLog

import io.reactivex.functions.Consumer

internal object SaveFailureLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        BuzzLog.w("EventsDataRepository", "Failed to save the event.", t)
    }
}
