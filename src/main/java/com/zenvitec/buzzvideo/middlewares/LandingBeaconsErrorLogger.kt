package com.zenvitec.buzzvideo.middlewares

import com.zenvitec.lib.BuzzLog

import g.b.w0.g_2

internal object LandingBeaconsErrorLogger: g_2<Throwable> {
    /**
     * Failures are only logged, under the tracker's tag; nothing is dispatched.
     */
    override fun a(e: Throwable) {
        BuzzLog.e(TrackerMiddleware.TAG, e)
    }
}
