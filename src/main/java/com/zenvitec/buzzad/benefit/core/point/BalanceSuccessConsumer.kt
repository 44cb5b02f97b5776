/*
 * Forwards the balance emitted by a Single to onPointLoaded.
 */
package com.zenvitec.buzzad.benefit.core.point

import io.reactivex.functions.Consumer

internal class BalanceSuccessConsumer(val listener: OnPointLoadedListener) : Consumer<Int> {

    override fun accept(integer: Int) {
        listener.onPointLoaded(integer)
    }
}
