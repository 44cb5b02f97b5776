package com.zenvitec.bi.data.repository.event

import com.zenvitec.lib.BuzzLog

import g.b.w0.g_2

/**
 * Logs instead of throwing, so a failed local save only warns.
 */
internal object SaveFailureLogger : g_2<Throwable> {
    override fun a(t: Throwable) {
        BuzzLog.w("EventsDataRepository", "Failed to save the event.", t)
    }
}
