/*
 * A LiveData that delivers each set value at most once. setValue raises a pending flag, and only
 * the first observer callback that clears it receives the value. Other observers, and redelivery
 * on resubscribe, get nothing.
 */
package com.zenvitec.buzzad.benefit.pop.presentation

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { t ->
            if (pending.compareAndSet(true, false)) observer.onChanged(t)
        }
    }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    /** Emits an event without a value. */
    fun call() {
        @Suppress("UNCHECKED_CAST")
        this.value = null as T?
    }
}
