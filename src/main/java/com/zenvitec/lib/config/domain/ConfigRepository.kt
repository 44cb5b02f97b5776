/*
 * Contract for refreshing config, reading values by key, and checking whether a refresh is needed.
 */
package com.zenvitec.lib.config.domain

import com.zenvitec.lib.config.ConfigParams
import io.reactivex.Completable

internal interface ConfigRepository {
    fun update(): Completable

    fun getConfig(key: String): String?

    fun isUpdateRequired(configParams: ConfigParams): Boolean
}
