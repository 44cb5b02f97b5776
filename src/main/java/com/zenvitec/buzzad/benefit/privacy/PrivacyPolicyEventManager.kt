package com.zenvitec.buzzad.benefit.privacy

import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitScope
import java.util.concurrent.CopyOnWriteArraySet
import javax.inject.Inject

/** Sends privacy policy updates to the registered listeners. */
@BuzzAdBenefitScope
class PrivacyPolicyEventManager @Inject constructor() {
    private val listeners = CopyOnWriteArraySet<PrivacyPolicyEventListener>()

    fun registerPrivacyPolicyUpdatedEventListener(listener: PrivacyPolicyEventListener) {
        listeners.add(listener)
    }

    fun unregisterPrivacyPolicyUpdatedEventListener(listener: PrivacyPolicyEventListener) {
        listeners.remove(listener)
    }

    fun sendPrivacyPolicyUpdatedEvent(isAccepted: Boolean) {
        for (listener in listeners) {
            listener.onPrivacyPolicyUpdated(isAccepted)
        }
    }
}
