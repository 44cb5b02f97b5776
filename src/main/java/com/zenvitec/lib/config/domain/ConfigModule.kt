/*
 * Supplies the Dagger graph for remote configuration from the Context and ConfigParams passed to
 * its constructor. A nested abstract module binds the repository implementation and the local and
 * remote data sources, telling the two data sources apart by qualifier name. The rest builds the
 * request, preferences, mapper, scheduler and API client. The API client takes its base path from
 * the params and adds every header produced by provideHeader as a default header.
 */
package com.zenvitec.lib.config.domain

import android.content.Context
import android.content.SharedPreferences
import com.zenvitec.lib.config.ConfigParams
import com.zenvitec.lib.config.data.ConfigDataSource
import com.zenvitec.lib.config.data.ConfigLocalDataSource
import com.zenvitec.lib.config.data.ConfigMapper
import com.zenvitec.lib.config.data.ConfigRemoteDataSource
import com.zenvitec.lib.config.data.ConfigRepositoryImpl
import com.zenvitec.lib.config.domain.model.ConfigRequest
import com.zenvitec.lib.header.HeaderBuilder
import dagger.Binds
import dagger.Module
import dagger.Provides
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import io.swagger.client.api.ConfigServiceApi
import javax.inject.Named

@Module(includes = [ConfigModule.ConfigBindingModule::class])
internal class ConfigModule(
        private val context: Context,
        private val configParams: ConfigParams
) {
    @Module
    internal abstract class ConfigBindingModule {
        @Binds
        abstract fun bindConfigRepository(configRepositoryImpl: ConfigRepositoryImpl): ConfigRepository

        @Binds
        @Named("local_datasource")
        abstract fun bindConfigLocalDataSource(configLocalDataSource: ConfigLocalDataSource): ConfigDataSource

        @Binds
        @Named("remote_datasource")
        abstract fun bindConfigRemoteDataSource(configRemoteDataSource: ConfigRemoteDataSource): ConfigDataSource
    }

    /**
     * Missing SDK name and version fall back to fixed values. A null authToken selects the default
     * headers; any other token selects headers built with that token.
     */
    private fun provideHeader(): Map<String, String> {
        val header = HeaderBuilder(
                configParams.appId,
                configParams.sdkName ?: "buzz-config",
                configParams.sdkVersion ?: "1.10.0",
                configParams.sdkVersionCode
        )
        return configParams.authToken.let { authToken ->
            when (authToken) {
                null -> header.buildDefaultHeaders(context)
                else -> header.buildHeadersWithAuthToken(context, authToken)
            }
        }
    }

    @Provides
    fun provideConfigRequest(): ConfigRequest {
        return ConfigRequest(
                configParams.appId,
                unitId = configParams.unitId,
                ifa = configParams.ifa,
                sdkVersion = configParams.sdkVersion,
                sdkName = configParams.sdkName
        )
    }

    @Provides
    fun provideSharedPrefs(): SharedPreferences {
        // The file name is fixed, so every injected SharedPreferences reads and writes the same
        // stored values in private mode.
        return context.getSharedPreferences("configPrefs-v1", Context.MODE_PRIVATE)
    }

    @Provides
    fun provideMapper(): ConfigMapper = ConfigMapper()

    /**
     * Despite the qualifier name, this provides the RxJava IO scheduler, not an Android
     * main-thread scheduler.
     */
    @Provides
    @Named("mainScheduler")
    fun provideMainScheduler(): Scheduler = Schedulers.io()

    @Provides
    fun provideConfigServiceApi(): ConfigServiceApi {
        val api = ConfigServiceApi()
        api.apiClient.setBasePath(configParams.serverBaseUrl)
        // Headers are read from configParams when this provider runs and are stored as defaults on
        // this client, so later requests reuse them unchanged.
        provideHeader().entries.forEach { entry ->
            api.apiClient.addDefaultHeader(entry.key, entry.value)
        }
        return api
    }
}
