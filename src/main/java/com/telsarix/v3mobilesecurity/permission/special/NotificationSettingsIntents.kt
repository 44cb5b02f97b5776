/*
 * Builds a Settings intent for this app's notification screen.
 */
package com.telsarix.v3mobilesecurity.permission.special

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings

class NotificationSettingsIntents {
    fun createChannelSettingsIntent(context: Context, channelId: String? = null): Intent? {
        // Below Android O this returns null, so callers must handle a missing intent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null
        }

        return Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
            putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            // With a channel id, the action switches to the channel screen, and the package extra
            // set above stays.
            if (channelId != null) {
                action = Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS
                putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
            }
        }
    }
}
