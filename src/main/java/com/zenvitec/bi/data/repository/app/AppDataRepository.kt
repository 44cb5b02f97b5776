package com.zenvitec.bi.data.repository.app

import android.content.SharedPreferences
import com.android.volley.RequestQueue
import com.android.volley.toolbox.StringRequest
import com.zenvitec.bi.data.model.mapper.AppDataEntityMapper
import com.zenvitec.bi.data.model.mapper.AppDataStringMapper
import com.zenvitec.bi.domain.AppInfoRepository
import com.zenvitec.bi.entity.AppInfo
import io.reactivex.Single

/** Fetches the app's event settings from the server and keeps the last answer in the preferences. */
class AppDataRepository(
    private val requestQueue: RequestQueue,
    private val sharedPreferences: SharedPreferences
) : AppInfoRepository {
    private val stringMapper = AppDataStringMapper()
    private val entityMapper = AppDataEntityMapper()

    override val storedAppInfo: AppInfo?
        get() = sharedPreferences.getString(KEY_APP_DATA, null)
            ?.let { stringMapper.transform(it) }
            ?.let { entityMapper.transform(it) }

    override fun fetchAppInfo(url: String): Single<AppInfo> = Single.create { emitter ->
        requestQueue.add(StringRequest(url, { json ->
            val appData = stringMapper.transform(json)
            if (appData == null) {
                emitter.onError(IllegalStateException("No app data in the answer"))
            } else {
                sharedPreferences.edit().putString(KEY_APP_DATA, json).apply()
                emitter.onSuccess(entityMapper.transform(appData))
            }
        }, { error -> emitter.onError(error) }))
    }

    companion object {
        private const val KEY_APP_DATA = "app_data"
    }
}
