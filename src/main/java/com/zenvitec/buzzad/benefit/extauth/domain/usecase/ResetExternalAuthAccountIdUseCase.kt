/*
 * Clears the saved account id through the repository; the return type is inferred from
 * resetAccountId.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthAccountIdRepository

class ResetExternalAuthAccountIdUseCase(
    private val repository: ExternalAuthAccountIdRepository
) {

    fun execute() = repository.resetAccountId()
}
