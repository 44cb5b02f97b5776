/*
 * Stores one account id in the injected DataStore under a fixed key: save writes it, load reads
 * the value under that key back as a String, and reset deletes it.
 */
package com.zenvitec.buzzad.benefit.extauth.data.source.local

import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAccountIdDatasource

class ExternalAuthAccountIdLocalDatasource(
    private val dataStore: DataStore
): ExternalAuthAccountIdDatasource {
    /**
     * All three methods share this key, so changing it leaves ids saved earlier unreachable.
     */
    private val accountIdKey = "com.zenvitec.buzzad.benefit.extauth.data.source.local.KEY_ACCOUNT_ID"

    override fun loadAccountId(): String? {
        return dataStore.get(accountIdKey, String::class.java)
    }

    override fun resetAccountId() {
        dataStore.delete(accountIdKey)
    }

    override fun saveAccountId(accountId: String) {
        dataStore.set(accountIdKey, accountId)
    }
}
