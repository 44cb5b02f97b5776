/*
 * Saves the current provider name by handing it unchanged to ExternalAuthProviderRepository, the
 * type the load and reset use cases also use.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthProviderRepository

class SaveExternalAuthCurrentProviderUseCase(
    private val repository: ExternalAuthProviderRepository
) {

    fun execute(provider: String) {
        repository.saveCurrentAuthProvider(provider)
    }
}
