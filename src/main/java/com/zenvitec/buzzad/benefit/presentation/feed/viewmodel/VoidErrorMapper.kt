package com.zenvitec.buzzad.benefit.presentation.feed.viewmodel

import g.b.w0.o

/**
 * Turns any error into null and drops the error itself.
 */
internal object VoidErrorMapper : o<Throwable, Nothing?> {
    override fun apply(t: Throwable): Nothing? {
        return null;
    }
}
