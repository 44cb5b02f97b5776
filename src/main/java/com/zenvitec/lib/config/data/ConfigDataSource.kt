/*
 * Contract shared by the local and remote config stores: fetch all, replace, read one key.
 */
package com.zenvitec.lib.config.data

import com.zenvitec.lib.config.domain.model.Config
import io.reactivex.Single

internal interface ConfigDataSource {
    fun getAllConfig(): Single<Config>
    fun updateConfig(config: Config)
    fun getValue(key: String): String?
}
