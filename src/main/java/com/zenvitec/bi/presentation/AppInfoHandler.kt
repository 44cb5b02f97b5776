package com.zenvitec.bi.presentation

import android.net.Uri
import com.zenvitec.bi.data.repository.app.AppInfoHolder
import com.zenvitec.bi.domain.GetAppInfo
import com.zenvitec.bi.entity.AppInfo
import com.zenvitec.lib.BuzzLog
import io.reactivex.disposables.Disposable

/** Holds the app info of [appKey]: the stored one at first, then the server's answer. */
class AppInfoHandler(private val appKey: String, private val getAppInfo: GetAppInfo) : AppInfoHolder {
    @Volatile
    override var appInfo: AppInfo? = getAppInfo.stored()
        private set

    fun requestAppInfo(url: String): Disposable {
        val requestUrl = Uri.parse(url).buildUpon().appendQueryParameter("app_key", appKey).build().toString()
        return getAppInfo(requestUrl).subscribe(
            { appInfo = it },
            { BuzzLog.w("AppInfoHandler", "Failed to fetch the app info.", it) }
        )
    }
}
