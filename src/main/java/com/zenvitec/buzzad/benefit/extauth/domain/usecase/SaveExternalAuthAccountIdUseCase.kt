/*
 * Saves an account id by handing it unchanged to ExternalAuthAccountIdRepository, the type the
 * load and reset use cases also use.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthAccountIdRepository

class SaveExternalAuthAccountIdUseCase(
    private val repository: ExternalAuthAccountIdRepository
) {

    fun execute(accountId: String) {
        repository.saveAccountId(accountId)
    }
}
