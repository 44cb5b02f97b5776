/*
 * Keeps a locally cached config in step with the remote service and decides when a refresh is due.
 * update() pulls from the remote source, overwrites the local copy and stamps the time under
 * config_last_updated, while getConfig reads only the local copy. isUpdateRequired records the
 * current ConfigParams on each call and clears the timestamp when they differ from the stored
 * ones, so a change of params forces a refresh even if the last one was recent.
 */
package com.zenvitec.lib.config.data

import android.content.SharedPreferences
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.config.ConfigParams
import com.zenvitec.lib.config.domain.ConfigRepository
import com.zenvitec.lib.config.domain.model.Config
import com.google.gson.Gson
import io.reactivex.Completable
import javax.inject.Inject
import javax.inject.Named

internal class ConfigRepositoryImpl @Inject constructor(
    @Named("remote_datasource") private val configRemoteDataSource: ConfigDataSource,
    @Named("local_datasource") private val configLocalDataSource: ConfigDataSource,
    private val preferences: SharedPreferences
) : ConfigRepository {

    companion object {
        const val TAG = "ConfigRepositoryImpl"
        /**
         * 21,600,000 ms, compared against the stored millisecond timestamp.
         */
        const val CONFIG_UPDATE_INTERVAL = 1000 * 60 * 60 * 6 // 6 hours
        const val KEY_CONFIG_LAST_UPDATED = "config_last_updated"
        const val KEY_CONFIG_LAST_PARAMS = "config_last_params"
    }

    override fun update(): Completable {
        // The remote fetch starts only when the returned Completable is subscribed, and its
        // outcome is forwarded through the emitter.
        return Completable.create { emitter ->
            configRemoteDataSource.getAllConfig()
                .doOnSuccess {
                    configLocalDataSource.updateConfig(it)
                    preferences
                        .edit()
                        .putLong(KEY_CONFIG_LAST_UPDATED, System.currentTimeMillis())
                        .apply()
                    emitter.onComplete()
                }.doOnError {
                    emitter.onError(it)
                }.onErrorReturn {
                    Config(HashMap())
                }.subscribe({

                }, {
                    BuzzLog.e(TAG, it)
                })
        }
    }

    override fun getConfig(key: String) = configLocalDataSource.getValue(key)

    override fun isUpdateRequired(configParams: ConfigParams): Boolean {
        val previousConfigParams = lastConfigParams()
        // A missing previous record does not count as a change; for example, stored A and now B
        // gives true, and the write below makes the next call with B see no change.
        val paramsChanged = previousConfigParams != null && previousConfigParams != configParams
        val editor = preferences
            .edit()
            .putString(KEY_CONFIG_LAST_PARAMS, Gson().toJson(configParams))
        if (paramsChanged) editor.remove(KEY_CONFIG_LAST_UPDATED)
        editor.apply()
        // Defaults to 0 when no update has happened yet for the current params, so the interval
        // check passes.
        val lastUpdated = preferences.getLong(KEY_CONFIG_LAST_UPDATED, 0)
        return paramsChanged ||
                lastUpdated < System.currentTimeMillis() - CONFIG_UPDATE_INTERVAL
    }

    /**
     * With nothing stored, the empty default makes Gson return null, which isUpdateRequired treats
     * as a first run.
     */
    private fun lastConfigParams() = preferences
        .getString(KEY_CONFIG_LAST_PARAMS, "")
        ?.let { Gson().fromJson<ConfigParams>(it, ConfigParams::class.java) }
}
