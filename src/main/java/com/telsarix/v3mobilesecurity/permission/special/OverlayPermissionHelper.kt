package com.telsarix.v3mobilesecurity.permission.special

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** "Display over other apps": its settings screen for this app and its state. */
class OverlayPermissionHelper {
    fun createOverlaySettingsIntent(context: Context): Intent =
        Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${context.packageName}"))

    fun isOverlayPermissionGranted(context: Context): Boolean = Settings.canDrawOverlays(context)
}
