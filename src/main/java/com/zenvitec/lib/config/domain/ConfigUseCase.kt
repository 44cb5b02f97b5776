/*
 * Wraps the repository with typed readers that turn its string values into Long, String, Boolean
 * or Double. Each reader returns the caller's default when the key is absent, and the Long and
 * Double readers also return it when the value cannot be parsed. update starts a repository
 * refresh only when the repository reports that one is required; otherwise it completes at once.
 */
package com.zenvitec.lib.config.domain

import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.config.ConfigParams
import io.reactivex.Completable
import javax.inject.Inject

internal class ConfigUseCase
@Inject constructor(
        private val repository: ConfigRepository
) {

    fun update(configParams: ConfigParams): Completable {
        return if (repository.isUpdateRequired(configParams)) {
            repository.update()
        } else {
            Completable.complete()
        }
    }

    fun isUpdateRequired(configParams: ConfigParams): Boolean {
        return repository.isUpdateRequired(configParams)
    }

    fun getLong(key: String, defaultValue: Long): Long {
        return try {
            repository.getConfig(key)?.toLong() ?: defaultValue
        } catch (e: NumberFormatException) {
            BuzzLog.e("ConfigUseCase", "Failed to parse long", e)
            defaultValue
        }
    }

    fun getString(key: String, defaultValue: String): String {
        return repository.getConfig(key) ?: defaultValue
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        // toBoolean is true only for "true" in any letter case, so a stored value such as "yes"
        // gives false rather than the default.
        return repository.getConfig(key)?.toBoolean() ?: defaultValue
    }

    fun getDouble(key: String, defaultValue: Double): Double {
        return try {
            repository.getConfig(key)?.toDouble() ?: defaultValue
        } catch (e: NumberFormatException) {
            BuzzLog.e("ConfigUseCase", "Failed to parse double", e)
            defaultValue
        }
    }
}
