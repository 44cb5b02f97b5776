/*
 * Turns any error into null; used with onErrorReturn in the banner config load.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.viewmodel

import io.reactivex.functions.Function

internal object VoidErrorMapper : Function<Throwable, Nothing?> {
    override fun apply(t: Throwable): Nothing? {
        return null;
    }
}
