/*
 * Use case for the authorization state of one provider key: it forwards the key to the repository
 * and returns its Single untouched, so errors and threading come from the repository.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.model.AccountAuthorizationState
import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthAccountAuthorizationStateRepository
import io.reactivex.Single

class GetExternalAuthAccountAuthorizationStateUseCase(
    private val repository: ExternalAuthAccountAuthorizationStateRepository
) {

    fun execute(authProviderKey: String): Single<AccountAuthorizationState> {
        return repository.getAccountAuthorizationState(authProviderKey)
    }
}
