package com.telsarix.v3mobilesecurity.permission.special

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.provider.Settings

/** Do-not-disturb access: its settings screen and its state. */
class NotificationPolicyHelper {
    fun createNotificationPolicySettingsIntent(): Intent =
        Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS)

    fun isNotificationPolicyAccessGranted(context: Context): Boolean =
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).isNotificationPolicyAccessGranted
}
