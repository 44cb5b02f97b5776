/*
 * Persists the whole config map as one JSON string under the "configs" preference key and reads it
 * back. Each read parses the stored string afresh, so getValue and getAllConfig reflect the latest
 * updateConfig write without any cached copy to keep in step.
 */
package com.zenvitec.lib.config.data

import android.content.SharedPreferences
import com.zenvitec.lib.config.domain.model.Config
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import javax.inject.Inject

internal class ConfigLocalDataSource @Inject constructor(
    private val preferences: SharedPreferences
) : ConfigDataSource {

    override fun getAllConfig() = Single.create<Config> {
        it.onSuccess(getConfig())
    }!!

    private fun getConfig() = loadAllConfig()

    private fun loadAllConfig(): Config {
        val configString = preferences.getString("configs", null)
        val typeToken = object : TypeToken<Config>() {}.type
        // A missing key or JSON that Gson rejects both fall back to an empty Config, so reads
        // yield no entries instead of failing.
        return if (configString != null) {
            try {
                Gson().fromJson<Config>(configString, typeToken)
            } catch (e: JsonParseException) {
                Config(HashMap())
            }
        } else {
            Config(HashMap())
        }
    }

    override fun updateConfig(config: Config) {
        val configs = Gson().toJson(config)
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        preferences
            .edit()
            .putString("configs", configs)
            .apply()
    }

    override fun getValue(key: String) = getConfig().getValue(key)
}
