package permission

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.location.LocationManager
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.core.location.LocationManagerCompat
import app.permission.PermissionType2
import app.permission.SpecialAccessType
import com.telsarix.v3mobilesecurity.permission.special.AccessibilityPermissionChecker
import com.telsarix.v3mobilesecurity.permission.special.LocationPermissionHelper
import com.telsarix.v3mobilesecurity.permission.special.NotificationListenerHelper
import com.telsarix.v3mobilesecurity.permission.special.NotificationPolicyHelper
import com.telsarix.v3mobilesecurity.permission.special.OverlayPermissionHelper
import com.telsarix.v3mobilesecurity.permission.special.StoragePermissions
import com.telsarix.v3mobilesecurity.permission.special.UsageAccessPermission

/**
 * The special accesses the permission screens ask for, each granted in a system settings screen:
 * notification access (the app's notification listener, the "alarm" access), usage stats,
 * overlay, do not disturb, all files, location and accessibility.
 */
class NotificationAccessChecker {
    fun hasAccess(context: Context): Boolean =
        NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.packageName)

    /** The ALARM access: notification access for the app's listener. */
    fun canScheduleAlarms(context: Context): Boolean = hasAccess(context)

    fun isUsageStatsGranted(context: Context): Boolean = UsageAccessPermission().isUsageAccessGranted(context)

    fun canDrawOverlays(context: Context): Boolean = Settings.canDrawOverlays(context)

    fun isDndAccessGranted(context: Context): Boolean =
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).isNotificationPolicyAccessGranted

    /** All files access; below R there is no such access and it counts as granted. */
    fun isStorageManagerGranted(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()

    fun isLocationEnabled(context: Context): Boolean =
        LocationManagerCompat.isLocationEnabled(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)

    fun isAccessibilityEnabled(context: Context): Boolean =
        AccessibilityPermissionChecker().isAccessibilityServiceEnabled(context)

    /** The feature's name as the permission screens show it. */
    fun getTypeName(context: Context, type: PermissionType2): String = type.getDisplayName(context)

    /** Opens the settings screen of the access; the result comes back under requestCode. */
    fun requestAccess(activity: Activity, type: SpecialAccessType, requestCode: Int) {
        val intent = when (type) {
            SpecialAccessType.USAGE_STATS -> UsageAccessPermission().createUsageAccessIntent(activity)
            SpecialAccessType.OVER_LAY -> OverlayPermissionHelper().createOverlaySettingsIntent(activity)
            SpecialAccessType.DO_NOT_DISTURB -> NotificationPolicyHelper().createNotificationPolicySettingsIntent()
            SpecialAccessType.ALARM -> NotificationListenerHelper().createNotificationListenerSettingsIntent(activity)
            SpecialAccessType.STORAGE -> {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return
                StoragePermissions().createAllFilesAccessIntent(activity)
            }
            SpecialAccessType.LOCATION -> LocationPermissionHelper().createLocationSettingsIntent()
            SpecialAccessType.ACCESSIBILITY -> AccessibilityPermissionChecker().getAccessibilitySettingsIntent(activity)
        }
        activity.startActivityForResult(intent, requestCode)
    }
}
