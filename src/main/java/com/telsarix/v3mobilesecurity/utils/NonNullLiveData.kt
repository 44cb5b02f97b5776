package com.telsarix.v3mobilesecurity.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * A LiveData wrapper that guarantees a non-null value.
 *
 * Use [observeNonNull] instead of [observe] to get a non-null value in the callback.
 */
open class NonNullLiveData<T : Any>(value: T) : LiveData<T>(value) {

    /**
     * The cast holds as long as a non-null value was set. The constructor always supplies one.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(): T = super.getValue() as T

    /**
     * Observes this LiveData, guaranteeing the callback receives a non-null value.
     *
     * @param owner The LifecycleOwner.
     * @param observer The callback with a guaranteed non-null value.
     */
    fun observeNonNull(owner: LifecycleOwner, observer: (T) -> Unit) {
        // Each call wraps the callback in a new observer, so the lambda itself is never registered
        // and cannot be passed to removeObserver.
        observe(owner, ObserverWrapper(observer))
    }

    /**
     * Internal observer wrapper that ensures non-null values are passed to the callback.
     *
     * @param T The type of the value.
     * @param observer The callback with a guaranteed non-null value.
     */
    private class ObserverWrapper<T : Any>(private val observer: (T) -> Unit) : Observer<T?> {
        /**
         * Null values are dropped without calling the callback.
         */
        override fun onChanged(value: T?) {
            value?.let { observer(it) }
        }
    }
}
