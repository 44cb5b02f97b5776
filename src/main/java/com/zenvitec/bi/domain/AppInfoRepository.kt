package com.zenvitec.bi.domain

import com.zenvitec.bi.entity.AppInfo
import io.reactivex.Single

interface AppInfoRepository {
    /** The app info last fetched, or null before the first fetch. */
    val storedAppInfo: AppInfo?

    fun fetchAppInfo(url: String): Single<AppInfo>
}
