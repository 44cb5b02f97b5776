/*
 * Clears the saved current provider through the repository; the return type is inferred from
 * resetCurrentAuthProvider.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthProviderRepository

class ResetExternalAuthCurrentProviderUseCase(
    private val repository: ExternalAuthProviderRepository
) {

    fun execute() = repository.resetCurrentAuthProvider()
}
