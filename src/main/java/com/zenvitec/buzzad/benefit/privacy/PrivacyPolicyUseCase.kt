/*
 * Reads and updates whether the privacy policy is accepted, and manages the listeners for changes.
 * Accepted status comes from the repository. Updates go through updateAcceptedStatus, which writes
 * the new status and then notifies registered listeners through the event manager.
 */
package com.zenvitec.buzzad.benefit.privacy

import com.zenvitec.buzzad.benefit.privacy.domain.repository.PrivacyPolicyRepository
import javax.inject.Inject

/**
 * @suppress
 */
class PrivacyPolicyUseCase @Inject constructor(
    private val privacyPolicyRepository: PrivacyPolicyRepository,
    private val privacyPolicyEventManager: PrivacyPolicyEventManager,
) {

    fun isAccepted(): Boolean = privacyPolicyRepository.isAccepted()

    fun registerPrivacyPolicyUpdateListener(listener: PrivacyPolicyEventListener) {
        privacyPolicyEventManager.registerPrivacyPolicyUpdatedEventListener(listener)
    }

    fun unregisterPrivacyPolicyUpdateListener(listener: PrivacyPolicyEventListener) {
        privacyPolicyEventManager.unregisterPrivacyPolicyUpdatedEventListener(listener)
    }

    fun updateAcceptedStatus(isAccepted: Boolean) {
        privacyPolicyRepository.updateAcceptedStatus(isAccepted)
        // Sent after the repository write, so a listener that calls isAccepted in response reads
        // from the repository that was just updated.
        privacyPolicyEventManager.sendPrivacyPolicyUpdatedEvent(isAccepted)
    }
}
