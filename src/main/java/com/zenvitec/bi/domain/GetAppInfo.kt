package com.zenvitec.bi.domain

import com.zenvitec.bi.entity.AppInfo
import io.reactivex.Single

class GetAppInfo(private val repository: AppInfoRepository) {
    fun stored(): AppInfo? = repository.storedAppInfo

    operator fun invoke(url: String): Single<AppInfo> = repository.fetchAppInfo(url)
}
