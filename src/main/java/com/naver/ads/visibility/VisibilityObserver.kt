package com.naver.ads.visibility

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Base of the visibility observers: a [ViewObserver] hands each new entry to [check]; the subclass
 * decides in [internalCheck] when to [fire] its callback with the previous and the new entry.
 */
abstract class VisibilityObserver<T : ViewObserverEntry>(
    private val callback: FulfilledCallback<T>
) : ObserverContext<T> {

    private val firedFlag = AtomicBoolean(false)

    /** The entry passed to the callback last (the first callback gets the subclass's empty entry). */
    abstract var oldObserverEntry: T

    /** Uptime of the last counted check; Long.MIN_VALUE while none is counted. */
    var previousTimeMillis = Long.MIN_VALUE

    protected abstract fun internalCheck(observerEntry: T)

    override fun check(entry: T) {
        internalCheck(entry)
    }

    override fun reset(baseline: Boolean) {
        previousTimeMillis = Long.MIN_VALUE
        if (baseline) {
            firedFlag.set(false)
        }
    }

    override fun getFired(): AtomicBoolean = firedFlag

    override fun getObserverContextCallback(): FulfilledCallback<T> = callback

    protected fun fire(observerEntry: T) {
        callback.onFulfilled(oldObserverEntry, observerEntry)
        oldObserverEntry = observerEntry
    }
}
