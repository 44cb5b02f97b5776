package com.zenvitec.buzzad.benefit.core.utils

import android.content.Context
import android.content.pm.PackageManager

/** App information of the host app, for the reward SDK. */
object AppUtils {
    private const val META_DATA_APP_KEY = "app_key"

    /** The app's label as the launcher shows it. */
    @JvmStatic
    fun getApplicationName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    /** The SDK's app key, read from the manifest's meta-data; null if the manifest has none. */
    @JvmStatic
    fun getAppKeyFromManifest(context: Context): String? {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.get(META_DATA_APP_KEY)?.toString()
    }
}
