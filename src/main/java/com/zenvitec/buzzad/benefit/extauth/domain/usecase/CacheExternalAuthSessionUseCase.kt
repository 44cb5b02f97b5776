/*
 * Use case that stores a session string by forwarding it unchanged to the session repository.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthSessionRepository

class CacheExternalAuthSessionUseCase(
    private val repository: ExternalAuthSessionRepository
) {
    fun execute(session: String) {
        repository.cacheSession(session)
    }
}
