/*
 * Forwards the error from a balance Single to the listener's onError.
 */
package com.zenvitec.buzzad.benefit.core.point

import io.reactivex.functions.Consumer

internal class BalanceErrorConsumer(val listener: OnPointLoadedListener) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        listener.onError(throwable)
    }
}
