/*
 * Carries one-way signals from the sheet's buttons to the host activity through two LiveData
 * streams, exposed read-only. The last value is replayed to each new observer.
 */
package com.zenvitec.buzzad.benefit.pop.optin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

internal class OptInAndShowPopViewModel : ViewModel() {
    private val shouldContinueEvent: MutableLiveData<Boolean> = MutableLiveData()
    private val shouldFinishEvent: MutableLiveData<Boolean> = MutableLiveData()

    val shouldContinue: LiveData<Boolean>
        get() = shouldContinueEvent

    val shouldFinish: LiveData<Boolean>
        get() = shouldFinishEvent

    /**
     * Setting value must happen on the main thread, and every tap notifies observers again, even
     * when the value is already true.
     */
    fun executeConfirmation() {
        shouldContinueEvent.value = true
    }

    fun executeCancellation() {
        shouldFinishEvent.value = true
    }
}
