package com.zenvitec.buzzad.benefit.extauth.data

import com.zenvitec.buzzad.benefit.extauth.data.model.ExternalAuthProvider
import io.reactivex.Single

/** The login providers and the one chosen last (ExternalAuthProviderLocalDatasource). */
interface ExternalAuthProviderDatasource {
    fun getAuthProviders(returnUrl: String?): Single<List<ExternalAuthProvider>>
    fun loadCurrentAuthProvider(): String?
    fun resetCurrentAuthProvider()
    fun saveCurrentAuthProvider(provider: String)
}
