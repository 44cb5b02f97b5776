/*
 * Keeps the current auth provider name in the injected DataStore under one fixed key, which save,
 * load and reset all use. This class cannot list providers.
 */
package com.zenvitec.buzzad.benefit.extauth.data.source.local

import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthProviderDatasource
import com.zenvitec.buzzad.benefit.extauth.data.model.ExternalAuthProvider
import io.reactivex.Single

class ExternalAuthProviderLocalDatasource(
    private val dataStore: DataStore
): ExternalAuthProviderDatasource {
    private val providerKey = "com.zenvitec.buzzad.benefit.extauth.data.source.local.KEY_PROVIDER"

    /**
     * Throws directly for any returnUrl, before a Single exists, so the exception reaches the
     * caller at call time rather than through a subscriber's onError.
     */
    override fun getAuthProviders(returnUrl: String?): Single<List<ExternalAuthProvider>> {
        throw UnsupportedOperationException()
    }

    override fun loadCurrentAuthProvider(): String? {
        return dataStore.get(providerKey, String::class.java)
    }

    override fun resetCurrentAuthProvider() {
        dataStore.delete(providerKey)
    }

    override fun saveCurrentAuthProvider(provider: String) {
        dataStore.set(providerKey, provider)
    }
}
