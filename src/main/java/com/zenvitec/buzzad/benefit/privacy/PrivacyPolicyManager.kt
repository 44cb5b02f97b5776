package com.zenvitec.buzzad.benefit.privacy

import javax.inject.Inject

/** The user's consent to the SDK's privacy policy, which the feed asks for before it shows ads. */
class PrivacyPolicyManager @Inject constructor(private val privacyPolicyUseCase: PrivacyPolicyUseCase) {

    fun isConsentGranted(): Boolean = privacyPolicyUseCase.isAccepted()

    fun revokeConsent() {
        privacyPolicyUseCase.updateAcceptedStatus(false)
    }
}
