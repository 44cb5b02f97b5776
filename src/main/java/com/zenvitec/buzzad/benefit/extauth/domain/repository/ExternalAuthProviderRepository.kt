package com.zenvitec.buzzad.benefit.extauth.domain.repository

/** The current login provider the external auth use cases load, save and reset. */
interface ExternalAuthProviderRepository {
    fun loadCurrentAuthProvider(): String?
    fun resetCurrentAuthProvider()
    fun saveCurrentAuthProvider(provider: String)
}
