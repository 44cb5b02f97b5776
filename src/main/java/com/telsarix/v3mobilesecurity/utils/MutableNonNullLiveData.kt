package com.telsarix.v3mobilesecurity.utils

/**
 * MutableLiveData wrapper guaranteeing a non-null value.
 */
class MutableNonNullLiveData<T : Any>(value: T) :
    NonNullLiveData<T>(value) {
    /**
     * Sets a non-null value to the LiveData.
     *
     * @param value The new value.
     */
    public override fun postValue(value: T) {
        // Public here and typed T, so null cannot be passed in from Kotlin.
        super.postValue(value)
    }

    /**
     * Sets a non-null value to the LiveData.
     *
     * @param value The new value.
     */
    public override fun setValue(value: T) {
        super.setValue(value)
    }
}
