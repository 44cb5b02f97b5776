/*
 * Declares a source that fetches a preview-message config for a unit asynchronously, reporting
 * through a listener whose success may carry null, plus local save, delete and load of that
 * config.
 */
package com.zenvitec.buzzad.benefit.pop.data

import com.zenvitec.buzzad.benefit.pop.domain.model.CustomPreviewMessageConfig

interface CustomPreviewMessageConfigDataSource {
    fun fetchConfig(
        unitId: String,
        onUpdatedListener: OnFetchedListener
    )

    fun saveConfig(customPreviewMessageConfig: CustomPreviewMessageConfig)
    fun deleteConfig()
    fun loadConfig(): CustomPreviewMessageConfig?

    interface OnFetchedListener {
        fun onSuccess(customPreviewMessageConfig: CustomPreviewMessageConfig?)
        fun onFail()
    }
}
