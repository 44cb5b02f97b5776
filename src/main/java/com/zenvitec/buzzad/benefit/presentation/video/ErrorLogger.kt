package com.zenvitec.buzzad.benefit.presentation.video

import com.zenvitec.lib.BuzzLog

import g.b.w0.g_2

/**
 * Logs errors raised by the scheduled auto-play.
 */
internal class ErrorLogger : g_2<Throwable> {
    /**
     * Uses the VideoPlayManager tag so these errors appear alongside that class's own logs.
     */
    override fun a(throwable: Throwable) {
        BuzzLog.e("VideoPlayManager", throwable)
    }

    companion object {
        val instance = ErrorLogger()
    }
}
