package com.zenvitec.buzzad.benefit.presentation.feed

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A [MutableLiveData] that delivers each value set on it only once.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    /**
     * True from setValue until one observer wrapper consumes the value.
     */
    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {

        // Only the first wrapper to see a pending value passes it on; other observers registered
        // at the same time miss it.
        super.observe(owner, Observer<T> { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    @MainThread
    override fun setValue(t: T?) {
        // Set before super.setValue so the wrappers it notifies see the pending flag.
        pending.set(true)
        super.setValue(t)
    }

    /**
     * Sets a null value, for events that carry no data.
     */
    @MainThread
    fun call() {
        // This still goes through setValue, so observers receive null.
        value = null
    }
}
