/*
 * Fetches the full config from the config service API and turns the returned nodes into a Config
 * through ConfigMapper. The blocking listConfigs call runs inside Single.create on the injected
 * "mainScheduler", so each subscription makes one request. Anything it throws is handed to the
 * subscriber as an error by RxJava's create.
 */
package com.zenvitec.lib.config.data

import com.zenvitec.lib.config.domain.model.Config
import com.zenvitec.lib.config.domain.model.ConfigRequest
import io.reactivex.Scheduler
import io.reactivex.Single
import io.swagger.client.api.ConfigServiceApi
import javax.inject.Inject
import javax.inject.Named

internal class ConfigRemoteDataSource @Inject constructor(
    private val configServiceApi: ConfigServiceApi,
    @Named("mainScheduler") private val scheduler: Scheduler,
    private val configRequest: ConfigRequest,
    private val mapper: ConfigMapper
) : ConfigDataSource {

    override fun getAllConfig() = Single.create<Config> {
        with (configServiceApi) {
            listConfigs(
                configRequest.appId,
                configRequest.unitId?.toString() ?: "0",
                configRequest.ifa
            ).configs
        }.let {
            mapper.transform(it)
        }.also { config ->
            it.onSuccess(config)
        }
    }.subscribeOn(scheduler)!!

    override fun updateConfig(config: Config) {
        throw RuntimeException("Update config for remote data source is not implemented.")
    }

    override fun getValue(key: String): String? {
        throw RuntimeException("Get config value for key for remote data source is not implemented.")
    }
}
