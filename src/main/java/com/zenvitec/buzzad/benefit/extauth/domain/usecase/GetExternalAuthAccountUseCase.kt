/*
 * Use case that fetches the external auth account by returning the repository's Single unchanged,
 * adding no transformation or error handling.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.model.ExternalAuthAccount
import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthAccountRepository
import io.reactivex.Single

class GetExternalAuthAccountUseCase(
    private val repository: ExternalAuthAccountRepository
) {

    fun execute(): Single<ExternalAuthAccount> {
        return repository.getAccount()
    }
}
