package com.zenvitec.buzzad.benefit.core

import android.content.Context

/** What the SDK notes about the running app version: that it ran out of memory playing a video. */
class VersionContext(private val context: Context) {
    private val preferences = context.getSharedPreferences("buzzad_version_context", Context.MODE_PRIVATE)

    fun markThisVersionOomOccurred() {
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        preferences.edit().putString(KEY_OOM_VERSION, version).apply()
    }

    companion object {
        private const val KEY_OOM_VERSION = "oom_version"
    }
}
