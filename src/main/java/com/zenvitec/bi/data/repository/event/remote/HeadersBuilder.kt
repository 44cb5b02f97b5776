package com.zenvitec.bi.data.repository.event.remote

import com.zenvitec.bi.entity.AppInfo

/** Headers of an event upload: the given ones, plus the app's event api key once it is known. */
class HeadersBuilder(private val headers: Map<String, String>) {
    fun getHeaders(appInfo: AppInfo?): Map<String, String> {
        val apiKey = appInfo?.apiKey ?: return headers
        return headers + ("Api-Key" to apiKey)
    }
}
