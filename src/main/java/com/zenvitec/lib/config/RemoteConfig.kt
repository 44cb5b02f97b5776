/*
 * Entry point for remote configuration. Construction builds the Dagger graph from the application
 * context and params, injects the use case, then subscribes once to update(). Typed getters
 * forward key lookups with caller defaults to the use case. update() attaches success and error
 * logging to the use case's Completable.
 */
package com.zenvitec.lib.config

import android.annotation.SuppressLint
import android.content.Context
import com.zenvitec.lib.config.domain.ConfigModule
import com.zenvitec.lib.config.domain.ConfigUseCase
import com.zenvitec.lib.config.domain.DaggerConfigComponent
import io.reactivex.Completable
import javax.inject.Inject

@SuppressLint("CheckResult")
class RemoteConfig(context: Context, private val configParams: ConfigParams) {
    @Inject internal lateinit var useCase: ConfigUseCase

    /**
     * Injection must come first, because update() reads the lateinit useCase and would throw
     * before inject.
     */
    init {
        DaggerConfigComponent.builder()
            .configModule(ConfigModule(context.applicationContext, configParams))
            .build()
            .inject(this)
        // IgnoreError keeps a failed first fetch from reaching RxJava's global error handler,
        // though LogError still logs it.
        update().subscribe(EmptyAction, IgnoreError)
    }

    /**
     * Fixed string, independent of configParams.sdkVersion.
     */
    fun getSdkVersion(): String = "1.10.0"
    fun getBoolean(key: String, defaultValue: Boolean) = useCase.getBoolean(key, defaultValue)
    fun getDouble(key: String, defaultValue: Double) = useCase.getDouble(key, defaultValue)
    fun getLong(key: String, defaultValue: Long) = useCase.getLong(key, defaultValue)
    fun getString(key: String, defaultValue: String): String = useCase.getString(key, defaultValue)
    fun isUpdateRequired(): Boolean = useCase.isUpdateRequired(configParams)
    /**
     * The logging hooks run once per subscription.
     */
    fun update(): Completable = useCase.update(configParams).doOnComplete(LogSuccess).doOnError(LogError)
}
