package com.zenvitec.buzzad.benefit.privacy

import android.app.AlertDialog
import android.content.Context
import com.zenvitec.buzzad.benefit.R
import javax.inject.Inject

/** The user's consent to the SDK's privacy policy, which the feed asks for before it shows ads. */
class PrivacyPolicyManager @Inject constructor(private val privacyPolicyUseCase: PrivacyPolicyUseCase) {

    fun interface OnConsentResultListener {
        fun onConsentResult(consented: Boolean)
    }

    fun isConsentGranted(): Boolean = privacyPolicyUseCase.isAccepted()

    /** Asks for consent in a dialog; an agreement is stored and announced, a refusal or cancel stores nothing. */
    fun showConsentUI(context: Context, listener: OnConsentResultListener) {
        AlertDialog.Builder(context)
            .setTitle(R.string.bz_privacy_policy_consent_title)
            .setMessage(R.string.bz_privacy_policy_consent_message)
            .setPositiveButton(R.string.bz_privacy_policy_consent_agree) { _, _ ->
                privacyPolicyUseCase.updateAcceptedStatus(true)
                listener.onConsentResult(true)
            }
            .setNegativeButton(R.string.bz_privacy_policy_consent_disagree) { _, _ -> listener.onConsentResult(false) }
            .setOnCancelListener { listener.onConsentResult(false) }
            .show()
    }

    fun revokeConsent() {
        privacyPolicyUseCase.updateAcceptedStatus(false)
    }
}
