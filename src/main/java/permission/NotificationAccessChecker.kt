package permission

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * Notification access (the app's notification listener is enabled in the system settings).
 */
class NotificationAccessChecker {
    fun hasAccess(context: Context): Boolean =
        NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.packageName)
}
