/*
 * Fetches the custom preview message config over HTTP through the Retrofit client and reports the
 * outcome to an OnFetchedListener asynchronously. Only fetchConfig works here, while save, load
 * and delete each throw IllegalStateException.
 */
package com.zenvitec.buzzad.benefit.pop.data.source.remote

import com.zenvitec.buzzad.benefit.pop.data.CustomPreviewMessageConfigDataSource
import com.zenvitec.buzzad.benefit.pop.domain.model.CustomPreviewMessageConfig
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CustomPreviewMessageConfigRemoteDataSource @Inject constructor(
    private val customPreviewMessageHttpClient: CustomPreviewMessageHttpClient
) : CustomPreviewMessageConfigDataSource {
    override fun saveConfig(customPreviewMessageConfig: CustomPreviewMessageConfig) {
        throw IllegalStateException("Can't saveConfig")
    }

    override fun loadConfig(): CustomPreviewMessageConfig? {
        throw IllegalStateException("Can't fetchConfig")
    }
    override fun deleteConfig() {
        throw IllegalStateException("Can't deleteConfig")
    }

    /**
     * Returns right after enqueueing, and the listener is called later from the Retrofit callback.
     */
    override fun fetchConfig(unitId: String, onUpdatedListener: CustomPreviewMessageConfigDataSource.OnFetchedListener) {
        customPreviewMessageHttpClient.fetchConfig(unitId).enqueue(object : Callback<CustomPreviewMessageConfig> {
            override fun onResponse(call: Call<CustomPreviewMessageConfig>, response: Response<CustomPreviewMessageConfig>) {
                // Any non-2xx status still goes to onSuccess with null, so a server rejection
                // reads like an empty config, and a 2xx body can also be null.
                if (response.isSuccessful) {
                    onUpdatedListener.onSuccess(response.body())
                } else {
                    onUpdatedListener.onSuccess(null)
                }
            }

            // Only transport-level problems, such as no network or a response that fails to
            // convert, reach onFail.
            override fun onFailure(call: Call<CustomPreviewMessageConfig>, t: Throwable) {
                onUpdatedListener.onFail()
            }
        })
    }
}
