package com.zenvitec.buzzad.benefit.presentation.feed

import io.reactivex.CompletableEmitter
import io.reactivex.functions.Consumer

/**
 * A simple error consumer that notifies an error to the provided completable emitter.
 */
internal class CompletableErrorConsumer(private val emitter: CompletableEmitter) :
    Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        // A disposed emitter is skipped, so a late error is dropped instead of going to the global
        // RxJava error handler.
        if (!emitter.isDisposed) {
            emitter.onError(throwable)
        }
    }
}
