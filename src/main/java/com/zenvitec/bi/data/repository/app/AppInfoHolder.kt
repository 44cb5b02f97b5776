package com.zenvitec.bi.data.repository.app

import com.zenvitec.bi.entity.AppInfo

interface AppInfoHolder {
    val appInfo: AppInfo?
}
