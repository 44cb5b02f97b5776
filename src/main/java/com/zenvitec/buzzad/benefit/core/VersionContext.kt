package com.zenvitec.buzzad.benefit.core

import android.content.Context

/** What the SDK keeps per app version: whether the video player ran out of memory on this version. */
class VersionContext(context: Context) {
    private val preferences = context.getSharedPreferences("buzzad.benefit.version", Context.MODE_PRIVATE)
    private val versionCode = context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode

    fun markThisVersionOomOccurred() {
        preferences.edit().putBoolean("oom_occurred_$versionCode", true).apply()
    }
}
