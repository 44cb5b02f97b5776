package com.zenvitec.buzzad.benefit.privacy.data.repository

import com.zenvitec.buzzad.benefit.privacy.data.source.PrivacyPolicyDataSource
import com.zenvitec.buzzad.benefit.privacy.domain.repository.PrivacyPolicyRepository
import javax.inject.Inject

class PrivacyPolicyRepositoryImpl @Inject constructor(
    private val dataSource: PrivacyPolicyDataSource
) : PrivacyPolicyRepository {

    override fun isAccepted(): Boolean = dataSource.isAccepted()

    override fun updateAcceptedStatus(isAccepted: Boolean) = dataSource.updateAcceptedStatus(isAccepted)
}
