package com.zenvitec.buzzad.benefit.extauth.domain.repository

/** The session the external auth use cases cache and load. */
interface ExternalAuthSessionRepository {
    fun cacheSession(session: String)
    fun loadSession(): String?
}
