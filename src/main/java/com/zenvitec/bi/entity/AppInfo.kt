package com.zenvitec.bi.entity

/** The app's event settings from the server: ids, upload period in seconds and the filtered event types. */
class AppInfo(
    val appId: String?,
    val apiKey: String?,
    val guid: String?,
    val period: Int,
    val filter: Set<String>?
)
