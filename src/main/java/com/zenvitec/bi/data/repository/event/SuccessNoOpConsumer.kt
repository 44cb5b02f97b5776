/*
 * Success handler that ignores the Unit values emitted by the upload pipeline.
 */
package com.zenvitec.bi.data.repository.event

import io.reactivex.functions.Consumer

internal object SuccessNoOpConsumer : Consumer<Unit> {
    override fun accept(t: Unit) {
    }
}
