/*
 * Returns the cached session string from the repository; a null result reaches the caller
 * unchanged.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthSessionRepository

class LoadExternalAuthSessionUseCase(
    private val repository: ExternalAuthSessionRepository
) {

    fun execute(): String? {
        return repository.loadSession()
    }
}
