/*
 * Calls the point service client synchronously inside Single.create and runs each request on the
 * IO scheduler. Headers are set once on the client when the object is built, so every later
 * request carries them.
 */
package com.zenvitec.lib.point.data.source

import com.zenvitec.lib.point.data.mapper.AppConfigMapper
import com.zenvitec.lib.point.domain.model.PointAppConfig
import com.zenvitec.point.api.PointServiceApi
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

internal class PointRemoteDataSource(
    private val pointServiceApi: PointServiceApi,
    authToken: String
) : PointDataSource {
    init {
        pointServiceApi.apiClient.addDefaultHeader("accept-encoding", "identity")
        pointServiceApi.apiClient.addDefaultHeader("Authorization", "Bearer $authToken")
    }

    override fun getAppConfig(): Single<PointAppConfig> = Single.create<PointAppConfig> { emitter ->
        try {
            // The mapper turns the API response into the domain PointAppConfig; any throwable from
            // the call or the mapping goes to onError.
            emitter.onSuccess(AppConfigMapper().transformFrom(pointServiceApi.appConfig))
        } catch (throwable: Throwable) {
            // Skipping onError after disposal keeps RxJava from reporting it as an undeliverable
            // error.
            if (!emitter.isDisposed) {
                emitter.onError(throwable)
            }
        }
    }.subscribeOn(Schedulers.io())

    override fun getBalance(): Single<Int> = Single.create<Int> { emitter ->
        try {
            emitter.onSuccess(pointServiceApi.balance.amount.toInt())
        } catch (e: Exception) {
            // Only Exception is caught here, so other Throwables are not routed to the emitter.
            if (!emitter.isDisposed) {
                emitter.onError(e)
            }
        }
    }.subscribeOn(Schedulers.io())
}
