/*
 * Returns the saved current provider name from the repository, passing a null result straight to
 * the caller.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthProviderRepository

class LoadExternalAuthCurrentProviderUseCase(
    private val repository: ExternalAuthProviderRepository
) {

    fun execute(): String? = repository.loadCurrentAuthProvider()
}
