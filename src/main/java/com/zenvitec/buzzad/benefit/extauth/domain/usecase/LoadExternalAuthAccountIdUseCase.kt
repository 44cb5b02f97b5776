/*
 * Reads the saved account id from the repository; a null result is passed straight to the caller.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthAccountIdRepository

class LoadExternalAuthAccountIdUseCase(
    private val repository: ExternalAuthAccountIdRepository
) {

    fun execute(): String? = repository.loadAccountId()
}
