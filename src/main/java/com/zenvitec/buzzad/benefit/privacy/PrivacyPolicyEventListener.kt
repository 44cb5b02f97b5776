package com.zenvitec.buzzad.benefit.privacy

/** Told of each change of the privacy policy consent. */
interface PrivacyPolicyEventListener {
    fun onPrivacyPolicyUpdated(isAccepted: Boolean)
}
