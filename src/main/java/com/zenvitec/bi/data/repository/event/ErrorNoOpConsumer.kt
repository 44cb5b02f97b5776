/*
 * Error handler that discards any Throwable it receives.
 */
package com.zenvitec.bi.data.repository.event

import io.reactivex.functions.Consumer

internal object ErrorNoOpConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
}
