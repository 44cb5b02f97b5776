/*
 * Adapts the authorization-state datasource to the domain repository. The datasource's Single is
 * mapped, per emitted response, through a new data mapper into the domain model. Errors from the
 * datasource pass through map unchanged, and no work starts until the caller subscribes.
 */
package com.zenvitec.buzzad.benefit.extauth.data.repository

import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAccountAuthorizationStateDatasource
import com.zenvitec.buzzad.benefit.extauth.data.model.GetAccountAuthorizationStateResponse
import com.zenvitec.buzzad.benefit.extauth.data.model.mapper.GetAccountAuthorizationStateResponseDataMapper
import com.zenvitec.buzzad.benefit.extauth.domain.model.AccountAuthorizationState
import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthAccountAuthorizationStateRepository
import io.reactivex.Single

internal class ExternalAuthAccountAuthorizationStateRepositoryImpl(
    private val datasource: ExternalAuthAccountAuthorizationStateDatasource
) : ExternalAuthAccountAuthorizationStateRepository {

    override fun getAccountAuthorizationState(authProviderKey: String): Single<AccountAuthorizationState> {
        return transform(datasource.getAccountAuthorizationState(authProviderKey))
    }

    /**
     * Creates a fresh mapper for each emission; the mapper keeps no state, so this costs only an
     * allocation.
     */
    fun transform(account: Single<GetAccountAuthorizationStateResponse>): Single<AccountAuthorizationState> =
        account.map { GetAccountAuthorizationStateResponseDataMapper().transform(it) }
}
