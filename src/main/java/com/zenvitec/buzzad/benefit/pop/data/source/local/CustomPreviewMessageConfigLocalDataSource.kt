/*
 * Persists one CustomPreviewMessageConfig in the injected DataStore under a single fixed key, so
 * saveConfig, loadConfig and deleteConfig all act on the same entry and each save replaces the
 * previous one. Network fetching is not supported here, and calling fetchConfig throws.
 */
package com.zenvitec.buzzad.benefit.pop.data.source.local

import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.pop.data.CustomPreviewMessageConfigDataSource
import com.zenvitec.buzzad.benefit.pop.domain.model.CustomPreviewMessageConfig
import javax.inject.Inject

class CustomPreviewMessageConfigLocalDataSource @Inject constructor(
    val dataStore: DataStore
) : CustomPreviewMessageConfigDataSource {

    private val keyCustomPreviewMessageConfig = "com.zenvitec.buzzad.benefit.pop.KEY_CUSTOM_PREVIEW_MESSAGE_CONFIG"

    override fun saveConfig(customPreviewMessageConfig: CustomPreviewMessageConfig)  {
        dataStore.set(keyCustomPreviewMessageConfig, customPreviewMessageConfig)
    }

    /**
     * Reads the same key as a typed object, and the result is nullable, so callers must handle a
     * missing config.
     */
    override fun loadConfig(): CustomPreviewMessageConfig? {
        return dataStore.get(
            keyCustomPreviewMessageConfig,
            CustomPreviewMessageConfig::class.java
        )
    }

    override fun deleteConfig() {
        dataStore.delete(keyCustomPreviewMessageConfig)
    }
    override fun fetchConfig(unitId: String, onUpdatedListener: CustomPreviewMessageConfigDataSource.OnFetchedListener) {
        throw IllegalStateException("Can't fetchConfig")
    }

}
