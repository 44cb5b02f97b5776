package com.zenvitec.bi.data.repository.event

import g.b.w0.g_2

/**
 * Results need no handling, because the work happens in earlier steps.
 */
internal object SuccessNoOpConsumer : g_2<Unit> {
    override fun a(t: Unit) {
    }
}
