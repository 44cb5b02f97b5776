package com.zenvitec.buzzad.benefit.privacy.data.source

internal interface PrivacyPolicyDataSource {
    fun isAccepted(): Boolean

    fun updateAcceptedStatus(isAccepted: Boolean)
}
