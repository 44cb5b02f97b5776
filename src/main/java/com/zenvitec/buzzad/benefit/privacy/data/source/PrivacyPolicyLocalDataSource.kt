package com.zenvitec.buzzad.benefit.privacy.data.source

import com.zenvitec.buzzad.benefit.core.io.DataStore
import javax.inject.Inject

/** Keeps the consent in the SDK's DataStore; nothing stored means not accepted. */
class PrivacyPolicyLocalDataSource @Inject constructor(
    private val dataStore: DataStore
) : PrivacyPolicyDataSource {

    override fun isAccepted(): Boolean = dataStore.get(KEY_ACCEPTED, Boolean::class.javaObjectType) ?: false

    override fun updateAcceptedStatus(isAccepted: Boolean) {
        dataStore.set(KEY_ACCEPTED, isAccepted)
    }

    companion object {
        private const val KEY_ACCEPTED = "privacy_policy_accepted"
    }
}
