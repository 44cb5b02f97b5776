package com.zenvitec.buzzvideo.di

import com.zenvitec.lib.BuzzLog
import g.b.w0.g_2

/**
 * Only logs each error it receives; nothing is rethrown or dispatched.
 */
internal object ErrorLogger : g_2<Throwable> {
    override fun a(error: Throwable) {
        BuzzLog.e(BuzzVideoModule.TAG, error)
    }
}
