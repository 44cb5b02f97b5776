package com.zenvitec.bi.data.repository.event

import g.b.w0.g_2

/**
 * Used as the error handler, so upload failures are ignored silently.
 */
internal object ErrorNoOpConsumer : g_2<Throwable> {
    override fun a(t: Throwable) {
    }
}
