/*
 * Caches one session string in the injected DataStore under a fixed key: cacheSession writes it,
 * loadSession reads it back as a String, and resetSession deletes it.
 */
package com.zenvitec.buzzad.benefit.extauth.data.source.local

import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthSessionDatasource

class ExternalAuthSessionLocalDatasource(
    private val dataStore: DataStore
) : ExternalAuthSessionDatasource {
    /**
     * All three methods share this key, so renaming it hides sessions cached earlier.
     */
    private val sessionKey = "com.zenvitec.buzzad.benefit.extauth.data.source.local.KEY_SESSION"

    override fun cacheSession(session: String) {
        dataStore.set(sessionKey, session)
    }

    override fun loadSession(): String? {
        return dataStore.get(sessionKey, String::class.java)
    }

    override fun resetSession() {
        dataStore.delete(sessionKey)
    }
}
