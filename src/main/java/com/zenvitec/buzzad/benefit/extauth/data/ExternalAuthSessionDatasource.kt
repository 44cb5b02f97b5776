package com.zenvitec.buzzad.benefit.extauth.data

/** Keeps the external auth session (ExternalAuthSessionLocalDatasource). */
interface ExternalAuthSessionDatasource {
    fun cacheSession(session: String)
    fun loadSession(): String?
    fun resetSession()
}
