package com.zenvitec.buzzad.benefit.privacy.domain.repository

/** Whether the user accepted the privacy policy. */
interface PrivacyPolicyRepository {
    fun isAccepted(): Boolean

    fun updateAcceptedStatus(isAccepted: Boolean)
}
