package app.permission

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.telsarix.v3mobilesecurity.R
import android.app.AlarmManager
import android.app.AppOpsManager
import android.app.NotificationManager
import android.location.LocationManager
import android.os.Environment
import android.os.PowerManager
import android.os.Process
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat

/**
 * A feature and the access it needs: runtime permissions, special accesses and settings steps,
 * each by API level. The "required" and "missing" lists hold only what is not granted yet.
 */
enum class PermissionType2(
    val requestCode: Int,
    private val nameRes: Int,
    private val permissions: (Int) -> List<PermissionType>,
    private val specials: (Int) -> List<SpecialAccessType> = { emptyList() },
    private val actions: List<ActionEntry> = emptyList(),
) {
    DEFAULT(9000, R.string.permission_feature_default, ::storage, ::storageManager),
    AV(9001, R.string.permission_feature_av, ::storage, ::storageManager),
    NOTIFICATIONS_ALARM(9002, R.string.permission_feature_notifications, ::notifications, actions = listOf(ActionEntry.CONFIG_ALARM)),
    URL_SCAN(9003, R.string.permission_feature_url_scan, { emptyList() }, { listOf(SpecialAccessType.ACCESSIBILITY) }),
    APP_LOCK(9004, R.string.permission_feature_app_lock, { listOf(PermissionType.CAMERA) }, { listOf(SpecialAccessType.USAGE_STATS, SpecialAccessType.OVER_LAY) }),
    CALLBLOCK(9005, R.string.permission_feature_callblock, { sdk -> listOf(PermissionType.READ_PHONE_STATE, PermissionType.CALL_PHONE, PermissionType.READ_CONTACTS) + if (sdk >= 28) listOf(PermissionType.ANSWER_PHONE_CALLS) else emptyList() }),
    CLEANER(9006, R.string.permission_feature_cleaner, ::storage, ::storageManager),
    BOOST(9007, R.string.permission_feature_boost, { emptyList() }, { listOf(SpecialAccessType.USAGE_STATS) }),
    HIDDEN_GALLERY(9008, R.string.permission_feature_hidden_gallery, ::storage, ::storageManager),
    HIDDEN_GALLERY_SHARE(9009, R.string.permission_feature_hidden_gallery, ::storage, ::storageManager),
    PRIVACY_SCAN(9010, R.string.permission_feature_privacy_scan, ::storage, ::storageManager),
    IMAGE_SCAN_RTS(9011, R.string.permission_feature_privacy_scan, ::storage, ::storageManager),
    QRCODE(9012, R.string.permission_feature_qrcode, { listOf(PermissionType.CAMERA) }),
    FLASHLIGHT(9013, R.string.permission_feature_flashlight, { listOf(PermissionType.CAMERA) }),
    DND_INIT(9014, R.string.permission_feature_dnd, { emptyList() }, { listOf(SpecialAccessType.DO_NOT_DISTURB) }),
    DND_LOCATION(9015, R.string.permission_feature_dnd, ::location, { listOf(SpecialAccessType.LOCATION) }),
    CONTACTS_BACKUP(9016, R.string.permission_feature_contacts_backup, { listOf(PermissionType.READ_CONTACTS, PermissionType.WRITE_CONTACTS) }),
    NOTIFICATION_SCAN(9017, R.string.permission_feature_notification_scan, ::notifications),
    NOTIFICATION_MSG_SCAN(9018, R.string.permission_feature_msg_scan, { listOf(PermissionType.READ_SMS, PermissionType.RECEIVE_SMS, PermissionType.RECEIVE_MMS, PermissionType.RECEIVE_WAP_PUSH) }),
    NOTIFICATION_MSG_SCAN_CONTACT(9019, R.string.permission_feature_msg_scan, { listOf(PermissionType.READ_CONTACTS) }),
    WIFI_MANAGER(9020, R.string.permission_feature_wifi, ::location, { listOf(SpecialAccessType.LOCATION) }),
    DARK_WEB(9021, R.string.permission_feature_dark_web, { emptyList() }),
    SCREEN_FILTER(9022, R.string.permission_feature_screen_filter, { emptyList() }, { listOf(SpecialAccessType.OVER_LAY) }),
    SCREEN_FILTER_CUSTOM(9023, R.string.permission_feature_screen_filter, ::storage, { listOf(SpecialAccessType.OVER_LAY) }),
    SETTING_ADMIN(9024, R.string.permission_feature_setting, { emptyList() }),
    SETTING_PASSWORD(9025, R.string.permission_feature_setting, { emptyList() }, { listOf(SpecialAccessType.USAGE_STATS) }),
    SETTING_MUGSHOT(9026, R.string.permission_feature_setting, { listOf(PermissionType.CAMERA) }),
    ;

    fun getKey(): String = name

    /** Every runtime permission of the feature on this device, granted or not. */
    fun getAllPermissions(context: Context): List<PermissionType> = permissions(Build.VERSION.SDK_INT)

    fun getPermissions(context: Context): List<PermissionType> = getAllPermissions(context)

    /** The runtime permissions not granted yet. */
    fun getRequiredPermissions(context: Context): List<PermissionType> =
        getAllPermissions(context).filter {
            ContextCompat.checkSelfPermission(context, it.permissionName) != PackageManager.PERMISSION_GRANTED
        }

    /** What the feature still lacks: the runtime permissions and the special accesses not granted yet. */
    fun getMissingPermissions(context: Context): List<Any> = getRequiredPermissions(context) + getRequiredSpecialAccesses(context)
    fun missingPermissions(context: Context) = getMissingPermissions(context)
    fun getDeniedPermissions(context: Context) = getRequiredPermissions(context)
    fun getPermissionsToRequest(context: Context) = getRequiredPermissions(context)
    fun getNormalPermissions(context: Context) = getRequiredPermissions(context)

    /** The special accesses not granted yet. */
    fun getRequiredSpecialAccesses(context: Context): List<SpecialAccessType> =
        specials(Build.VERSION.SDK_INT).filterNot { isSpecialAccessGranted(context, it) }

    fun getActionEntries(context: Context): List<ActionEntry> = actions

    /** The settings steps not done yet. */
    fun getRequiredActions(context: Context): List<ActionEntry> =
        actions.filterNot { isActionDone(context, it) }

    fun getPendingActions(context: Context) = getRequiredActions(context)

    fun getDisplayName(context: Context): String = context.getString(nameRes)

    fun getFeatureName(context: Context, mediaAccessChecked: Boolean): String = getDisplayName(context)

    fun getRequestMessage(context: Context): String =
        context.getString(R.string.permission_request_message, getDisplayName(context))

    fun getDescription(context: Context, granted: Boolean): String =
        context.getString(if (granted) R.string.permission_panel_done else R.string.permission_panel_description, getDisplayName(context))

    object IconMapper {
        @JvmStatic
        fun getIconRes(type: SpecialAccessType): Int = when (type) {
            SpecialAccessType.USAGE_STATS -> R.drawable.ic_permission_usage
            SpecialAccessType.OVER_LAY -> R.drawable.ic_permission_overlay
            SpecialAccessType.DO_NOT_DISTURB -> R.drawable.ic_permission_dnd
            SpecialAccessType.ALARM -> R.drawable.ic_permission_alarm
            SpecialAccessType.STORAGE -> R.drawable.ic_permission_storage
            SpecialAccessType.LOCATION -> R.drawable.ic_permission_location
            SpecialAccessType.ACCESSIBILITY -> R.drawable.ic_permission_accessibility
        }

        @JvmStatic
        fun iconFor(type: PermissionType): Int = when (type) {
            PermissionType.READ_STORAGE, PermissionType.WRITE_STORAGE -> R.drawable.ic_permission_storage
            PermissionType.CAMERA -> R.drawable.ic_permission_camera
            PermissionType.READ_PHONE_STATE, PermissionType.CALL_PHONE, PermissionType.ANSWER_PHONE_CALLS -> R.drawable.ic_permission_phone
            PermissionType.READ_CONTACTS, PermissionType.WRITE_CONTACTS -> R.drawable.ic_permission_contacts
            PermissionType.ACCESS_FINE_LOCATION, PermissionType.ACCESS_COARSE_LOCATION -> R.drawable.ic_permission_location
            PermissionType.POST_NOTIFICATIONS -> R.drawable.ic_permission_notification
            PermissionType.READ_SMS, PermissionType.RECEIVE_SMS, PermissionType.RECEIVE_WAP_PUSH, PermissionType.RECEIVE_MMS -> R.drawable.ic_permission_sms
        }

        @JvmStatic
        fun fromRequestCode(requestCode: Int): PermissionType2? = PermissionType2.fromRequestCode(requestCode)
    }

    companion object {
        @JvmStatic
        fun fromName(name: String?): PermissionType2? = entries.firstOrNull { it.name == name }

        @JvmStatic
        fun fromRequestCode(requestCode: Int): PermissionType2? = entries.firstOrNull { it.requestCode == requestCode }
    }
}

private fun storage(sdk: Int): List<PermissionType> = when {
    sdk >= 33 -> emptyList()
    sdk >= 30 -> listOf(PermissionType.READ_STORAGE)
    else -> listOf(PermissionType.READ_STORAGE, PermissionType.WRITE_STORAGE)
}

private fun notifications(sdk: Int): List<PermissionType> =
    if (sdk >= 33) listOf(PermissionType.POST_NOTIFICATIONS) else emptyList()

private fun storageManager(sdk: Int): List<SpecialAccessType> =
    if (sdk >= 30) listOf(SpecialAccessType.STORAGE) else emptyList()

private fun location(sdk: Int): List<PermissionType> =
    listOf(PermissionType.ACCESS_FINE_LOCATION, PermissionType.ACCESS_COARSE_LOCATION)

/** Whether the user has given the special access in the system settings. */
internal fun isSpecialAccessGranted(context: Context, type: SpecialAccessType): Boolean = when (type) {
    SpecialAccessType.USAGE_STATS -> {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName) ==
            AppOpsManager.MODE_ALLOWED
    }
    SpecialAccessType.OVER_LAY -> Settings.canDrawOverlays(context)
    SpecialAccessType.DO_NOT_DISTURB ->
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).isNotificationPolicyAccessGranted
    SpecialAccessType.ALARM -> Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).canScheduleExactAlarms()
    SpecialAccessType.STORAGE -> Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()
    SpecialAccessType.LOCATION ->
        (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).isLocationEnabled
    SpecialAccessType.ACCESSIBILITY ->
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
            ?.contains(context.packageName + "/") == true
}

/** Whether a settings step is done: notifications on, battery unrestricted, accessibility on. */
internal fun isActionDone(context: Context, entry: ActionEntry): Boolean = when (entry) {
    ActionEntry.CONFIG_STATUS_BAR, ActionEntry.CONFIG_ALARM ->
        NotificationManagerCompat.from(context).areNotificationsEnabled()
    ActionEntry.RESTRICT_BATTERY ->
        (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(context.packageName)
    ActionEntry.REQUIRED_ACCESSIBILITY -> isSpecialAccessGranted(context, SpecialAccessType.ACCESSIBILITY)
}
