/*
 * Runs the permission flow for one Activity. For a PermissionType2 it gathers what is still
 * needed: runtime permissions, special accesses and, on Android O and later, required actions. It
 * then picks a dialog, the permission panel or ActivityLauncher to ask for them, and reports
 * outcomes as PermissionResult values or a Boolean. The dialog field holds the dialog being shown,
 * and each show method dismisses the previous one first. Boolean preferences record which
 * permissions and types were already requested, and showPermissionDialog reads them to choose
 * between a system prompt and a settings guide; resetState clears them.
 */
package permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.permission.PermissionResult
import app.permission.PermissionType
import app.permission.PermissionType2
import app.permission.SpecialAccessType
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLabels
import com.telsarix.v3mobilesecurity.main.ActivityLauncher
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.permission.activity.PermissionPanelActivity
import com.telsarix.v3mobilesecurity.permission.activity.PermissionRequestEmptyActivity
import com.telsarix.v3mobilesecurity.permission.dialog.FeatureGuideDialog
import com.telsarix.v3mobilesecurity.permission.dialog.IconTextDialog
import com.telsarix.v3mobilesecurity.permission.dialog.LocationSettingDialog
import com.telsarix.v3mobilesecurity.permission.dialog.PermissionDialogFactory
import com.telsarix.v3mobilesecurity.permission.special.StoragePermissions
import com.telsarix.v3mobilesecurity.view.common.BaseDialog

class PermissionHelper(private val activity: Activity) {
    /**
     * Dialog currently on screen, kept so the next request or dismissDialog can close it; null
     * after dismissDialog.
     */
    private var dialog: BaseDialog? = null
    /**
     * Defaults to false; set through setMediaAccessChecked. It changes the storage wording in
     * describePermissions on Android 13+ and is passed to getFeatureName.
     */
    private var mediaAccessChecked = false

    /**
     * Reads the marker written by markTypeRequested under "permission_" plus the type key; false
     * if it was never written or after resetState.
     */
    fun wasTypeRequested(type: PermissionType2): Boolean {
        val key = "permission_${type.getKey()}"
        return PreferenceStore.getBool(activity, key, false)
    }

    /**
     * Granted only when every value is Granted, so an empty map also gives Granted. Otherwise any
     * DeniedNoShow wins over Denied; e.g. {A: Granted, B: Denied, C: DeniedNoShow} gives
     * DeniedNoShow.
     */
    fun combineResults(result: Map<PermissionType, PermissionResult>): PermissionResult {
        return result.values.run {
            when {
                all { it == PermissionResult.Granted } -> PermissionResult.Granted
                find { it == PermissionResult.DeniedNoShow } != null -> PermissionResult.DeniedNoShow
                else -> PermissionResult.Denied
            }
        }
    }

    fun requestPermissionsWithGuide(
        showGuide: List<PermissionType> = listOf(),
        returnCallback: () -> Unit = {}
    ) {
        // Hands the permissions to guide to PermissionRequestEmptyActivity in settings mode;
        // returnCallback runs when that launcher calls back.
        PermissionRequestEmptyActivity.launchSettings(activity, showGuide) {
            returnCallback.invoke()
        }
    }

    fun requestPermissions(
        type: PermissionType2,
        onConfirm: () -> Unit = {},
        onCanceled: (PermissionType2) -> Unit = {},
        normalCallback: (HashMap<PermissionType, PermissionResult>) -> Unit = {},
        specialCallback: (Boolean) -> Unit = {}
    ) {
        val permissions = type.getRequiredPermissions(activity)
        val specials = type.getRequiredSpecialAccesses(activity)
        // Required actions are only queried on Android O and later; earlier versions treat them as
        // none.
        val notifications = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type.getRequiredActions(activity)
        } else {
            emptyList()
        }
        // Nothing is missing, so no dialog is shown and none of the callbacks are called.
        if (permissions.isEmpty() && specials.isEmpty() && notifications.isEmpty()) return

        // Routing by what is missing: only runtime permissions goes to the permission dialog;
        // exactly one special access alone goes to the special dialog; exactly one action alone
        // goes to ActivityLauncher. Any other mix, e.g. two special accesses or one permission
        // plus one special access, opens the panel, which gets none of the callbacks.
        when {
            permissions.isNotEmpty() && specials.isEmpty() && notifications.isEmpty() -> showPermissionDialog(type, onConfirm, onCanceled, normalCallback)
            specials.size == 1 && permissions.isEmpty() && notifications.isEmpty() ->
                showSpecialPermissionDialog(type, onConfirm, onCanceled, specialCallback)
            notifications.size == 1 && permissions.isEmpty() && specials.isEmpty() ->
                ActivityLauncher.requestPermission(activity, null, type)
            else -> startPermissionPanel(permissions, specials, type)
        }
    }

    fun requestPermissions(
        type: PermissionType2?,
        onConfirm: () -> Unit = {},
        onCanceled: (PermissionType2) -> Unit = {},
        permissionList: List<PermissionType>,
        resultCallback: (HashMap<PermissionType, PermissionResult>) -> Unit
    ) {
        // A null type returns at once without showing anything or calling back.
        if (type == null) return
        dialog?.dismiss()
        dialog = IconTextDialog(
            activity = activity,
            iconRes = null,
            contentText = type.getRequestMessage(activity),
            onSetting = {
                requestPermissionsWithGuide(permissionList) {
                    // After the settings screen returns, each listed permission is reclassified:
                    // granted gives Granted; denied with a rationale still allowed gives Denied;
                    // denied without one gives DeniedNoShow.
                    val results = permissionList.associateWith {
                        when {
                            ContextCompat.checkSelfPermission(activity, it.permissionName) ==
                                    PackageManager.PERMISSION_GRANTED -> PermissionResult.Granted
                            ActivityCompat.shouldShowRequestPermissionRationale(activity, it.permissionName) ->
                                PermissionResult.Denied
                            else -> PermissionResult.DeniedNoShow
                        }
                    }
                    resultCallback(HashMap(results))
                }
                dialog?.dismiss()
                onConfirm()
            },
            onCancel = { onCanceled(type) }
        ).apply { show() }
    }

    /**
     * Maps a special access to string resources and joins their texts with ", " for the
     * special-permission message. On Android 13+ the STORAGE text depends on mediaAccessChecked.
     * When it is set and NOTIFICATIONS_ALARM still requires permissions, the media text and the
     * notifications detail are joined. When it is set and none are required, the storage variant
     * is used.
     */
    private fun describePermissions(s: SpecialAccessType) = when(s) {
        SpecialAccessType.LOCATION -> listOf(R.string.permission_bg_location)
        SpecialAccessType.ACCESSIBILITY -> listOf(R.string.permission_accessibility)
        SpecialAccessType.USAGE_STATS -> listOf(R.string.permission_usage_access_setting)
        SpecialAccessType.OVER_LAY -> listOf(R.string.permission_show_over_other_apps)
        SpecialAccessType.DO_NOT_DISTURB -> listOf(R.string.permission_do_not_disturb)
        SpecialAccessType.ALARM -> listOf(R.string.permission_alarm)
        SpecialAccessType.STORAGE -> when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                if (!mediaAccessChecked) {
                    listOf(R.string.permission_media_and_file)
                } else if (!isNotificationPermissionMissing()) {
                    listOf(R.string.permission_media_and_file, R.string.permission_notifications_detail)
                } else {
                    listOf(R.string.permission_media_and_file_storage)
                }
            }

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> listOf(R.string.permission_media_and_file)
            else -> listOf(R.string.permission_media_and_file_storage)
        }
    }.map { activity.getString(it) }
        .let { it.joinToString(", ") }

    /**
     * Walks the results in order and assumes both arrays line up by index. The first denial with
     * no rationale returns DeniedNoShow at once and sends an analytics event labelled with that
     * permission, and later entries are not checked. Example: [granted, denied with rationale,
     * denied without] stops at index 2 with DeniedNoShow. An empty array gives Granted.
     */
    fun resolveGrantResults(permissions: Array<out String>, grantResults: IntArray): PermissionResult {
        var isAllGranted = true
        grantResults.forEachIndexed { index, result ->
            if (result != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[index])) {
                    return PermissionResult.DeniedNoShow.also {
                        AnalyticsLabels().permission.scan
                                .withLabel(permissions[index]).plainEvent.send(activity)
                    }
                }
                isAllGranted = false
            }
        }
        return when(isAllGranted) {
            true -> PermissionResult.Granted
            false -> PermissionResult.Denied
        }
    }

    /**
     * Lets Java callers omit the trailing callback parameters.
     */
    @JvmOverloads
    fun showPermissionDialog(
        type: PermissionType2,
        onConfirm: () -> Unit = {},
        onCanceled: (PermissionType2) -> Unit = {},
        result: (HashMap<PermissionType, PermissionResult>) -> Unit = {}
    ) {
        // Returns without touching the current dialog when the type needs no runtime permission.
        val permissions = type.getRequiredPermissions(activity).ifEmpty { return }
        dismissDialog()
        dialog = PermissionDialogFactory(
            activity = activity,
            deniedPermissions = permissions,
            permissionText = type.getRequestMessage(activity),
            onSetting = {
                if (
                    hasSavedPermission(type) &&
                    wasTypeRequested(type) &&
                    isPermanentlyDenied(permissions)
                ) {
                    requestPermissionsWithGuide(permissions) {
                        // Results cover getAllPermissions for the type, not only the permissions
                        // that were missing.
                        val results = type.getAllPermissions(activity).associateWith {
                            when {
                                ContextCompat.checkSelfPermission(activity, it.permissionName) ==
                                        PackageManager.PERMISSION_GRANTED -> PermissionResult.Granted
                                ActivityCompat.shouldShowRequestPermissionRationale(activity, it.permissionName) ->
                                    PermissionResult.Denied
                                else -> PermissionResult.DeniedNoShow
                            }
                        }
                        result(HashMap(results))
                    }
                    // onConfirm is called only on the settings-guide branch, not after the system
                    // prompt.
                    onConfirm()
                } else {
                    // After the system prompt is launched, both markers are written so a later
                    // denial can be routed to the settings guide.
                    PermissionRequestEmptyActivity.launchNormal(activity, permissions) { result(HashMap(it)) }
                    markPermissionsAsked(type)
                    markTypeRequested(type)
                }
            },
            onCancel = { onCanceled(type) }
        ).createDialog(type)
        dialog?.show()
    }

    /**
     * Writes the type marker read by wasTypeRequested; resetState removes it.
     */
    fun markTypeRequested(type: PermissionType2) {
        val key = "permission_${type.getKey()}"
        PreferenceStore.putBool(activity, key, true)
    }

    // True when at least one permission may no longer show the system rationale
    fun isPermanentlyDenied(list: List<PermissionType>): Boolean {
        // An empty list gives false.
        return list.any {
            !ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                it.permissionName
            )
        }
    }

    /**
     * On Android 13+ this returns true when NOTIFICATIONS_ALARM has no required permissions left;
     * below Android 13 it is always false.
     */
    private fun isNotificationPermissionMissing(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionType2.NOTIFICATIONS_ALARM.getRequiredPermissions(activity).isEmpty()
        } else {
            false
        }
    }

    /**
     * A null type gives false; otherwise true only when permissions, special accesses and actions
     * are all empty, using the same checks as requestPermissions.
     */
    fun isTypeEmpty(permissionType: PermissionType2?) = permissionType
        ?.let {
            val permissions = permissionType.getRequiredPermissions(activity)
            val specials = permissionType.getRequiredSpecialAccesses(activity)
            val notifications = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                permissionType.getRequiredActions(activity)
            } else {
                emptyList()
            }
            permissions.isEmpty() && specials.isEmpty() && notifications.isEmpty()
        }
        ?: false

    /**
     * Permission markers are stored under the raw permission name; true if any currently required
     * permission has one.
     */
    fun hasSavedPermission(type: PermissionType2): Boolean {
        val preferences = PreferenceStore.getPrefs(activity)
        return type.getRequiredPermissions(activity)
            .any { preferences.getBoolean(it.permissionName, false) }
    }

    /**
     * Marks each required permission that is not yet marked; apply writes the batch in one commit
     * without blocking.
     */
    fun markPermissionsAsked(type: PermissionType2) {
        val prefs = PreferenceStore.getPrefs(activity)
        val editor = prefs.edit()
        type.getRequiredPermissions(activity)
            .filterNot { prefs.getBoolean(it.permissionName, false) }
            .forEach { editor.putBoolean(it.permissionName, true) }
        editor.apply()
    }

    fun showSpecialPermissionDialog(
        type: PermissionType2,
        onConfirm: () -> Unit = {},
        onCanceled: (PermissionType2) -> Unit = {},
        resultCallback: (Boolean) -> Unit = {},
    ) {
        // Returns when no special access is required; when several are required, only the first
        // decides the dialog.
        val specialTypes = type.getRequiredSpecialAccesses(activity).ifEmpty { return }
        val specialType = specialTypes[0]
        dismissDialog()

        // Location gets its own settings dialog, accessibility gets a feature guide, and every
        // other special access gets an icon dialog whose text combines the feature name and
        // describePermissions. Each onSetting calls onConfirm and then launches the matching
        // special request, passing resultCallback.
        dialog = when (specialType) {
            SpecialAccessType.LOCATION -> {
                LocationSettingDialog(
                    activity = activity,
                    onSetting = {
                        dialog?.dismiss()
                        onConfirm()
                        PermissionRequestEmptyActivity.launchSpecial(activity, SpecialAccessType.LOCATION, resultCallback)
                    },
                    onCancel = { onCanceled(type) }
                )
            }
            SpecialAccessType.ACCESSIBILITY -> {
                FeatureGuideDialog(
                    activity,
                    type.getFeatureName(activity, mediaAccessChecked),
                    onSetting = {
                        onConfirm()
                        PermissionRequestEmptyActivity.launchSpecial(
                            activity,
                            SpecialAccessType.ACCESSIBILITY,
                            resultCallback
                        )
                    }, 
                    onCancel = {
                        onCanceled(type)
                        val featureName = type.getFeatureName(activity, mediaAccessChecked)
                        val message = activity.getString(R.string.permission_guide_enabling_feature, featureName)
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                    }
                )
            }
            else -> {
                val featureName = type.getFeatureName(activity, mediaAccessChecked)
                val permissionName = describePermissions(specialType)
                IconTextDialog(
                    activity = activity,
                    iconRes = PermissionType2.IconMapper.getIconRes(specialType),
                    contentText = activity.getString(R.string.special_permission_request, featureName, permissionName),
                    onSetting = {
                        dialog?.dismiss()
                        onConfirm()
                        PermissionRequestEmptyActivity.launchSpecial(activity, specialType, resultCallback)
                    },
                    onCancel = { onCanceled(type) }
                )
            }
        }.apply { show() }
    }

    /**
     * Opens the panel for a mixed request; its result returns to the host activity's
     * onActivityResult under the type's requestCode.
     */
    private fun startPermissionPanel(
        list: List<PermissionType>,
        specials: List<SpecialAccessType>,
        permissionType: PermissionType2
    ) {
        dismissDialog()
        PermissionPanelActivity.newIntent(activity, list, specials, permissionType)
            .also { intent -> activity.startActivityForResult(intent, permissionType.requestCode) }
    }

    fun setMediaAccessChecked(checked: Boolean) {
        mediaAccessChecked = checked
    }

    /**
     * Clearing the field keeps a later dialog?.dismiss() from acting on a dialog that is already
     * closed.
     */
    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    companion object {
        const val RETRY_CODE = -1
        const val CANCEL_CODE = -2
        const val NONE_CODE = 0

        /**
         * Forgets which permissions and feature types were asked for (the markers of
         * markPermissionsAsked and markTypeRequested), so the next request starts from the system
         * prompt again.
         */
        @JvmStatic
        fun resetState(context: Context) {
            val editor = PreferenceStore.getPrefs(context).edit()
            // Removes the key for every enum value, whether or not it was written: raw permission
            // names and the prefixed type keys, matching markPermissionsAsked and
            // markTypeRequested.
            PermissionType.values().forEach { editor.remove(it.permissionName) }
            PermissionType2.values().forEach { editor.remove("permission_${it.getKey()}") }
            editor.apply()
        }

        fun isPermissionGranted(context: Context, permission: PermissionType) =
            ContextCompat.checkSelfPermission(context, permission.permissionName) ==
                    PackageManager.PERMISSION_GRANTED

        /**
         * Asks only for follow-up permissions in a group whose base permission is already granted.
         * Example: READ_PHONE_STATE granted, CALL_PHONE granted, ANSWER_PHONE_CALLS missing,
         * READ_SMS denied gives a request for ANSWER_PHONE_CALLS only. Below Android O nothing is
         * requested.
         */
        @JvmStatic
        fun requestPhoneAndSmsPermissions(activity: Activity) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
            val permissions = mutableListOf<PermissionType>() // Use MutableList to add missing permissions

            // Helper function to check and filter missing permissions
            fun List<PermissionType>.toMissing() = filterNot {
                isPermissionGranted(activity, it)
            }

            if (isPermissionGranted(activity, PermissionType.READ_PHONE_STATE)) {
                permissions += listOf(
                    PermissionType.CALL_PHONE,
                    PermissionType.ANSWER_PHONE_CALLS
                ).toMissing() // Add missing phone permissions
            }

            if (isPermissionGranted(activity, PermissionType.READ_SMS)) {
                permissions += listOf(
                    PermissionType.RECEIVE_SMS,
                    PermissionType.RECEIVE_WAP_PUSH,
                    PermissionType.RECEIVE_MMS
                ).toMissing() // Add missing SMS permissions
            }

            if (permissions.isNotEmpty()) {
                // Fires the request and ignores its result.
                PermissionRequestEmptyActivity.launchNormal(activity, permissions) {}
            }
        }

        @JvmStatic
        fun hasSpecialAccess(context: Context?): Boolean {
            // A null context gives false; otherwise the answer comes from the write-storage check.
            val storagePermissions = StoragePermissions()
            if (context == null) return false
            return storagePermissions.hasWriteStoragePermission(context)
        }

        @JvmStatic
        fun hasSpecialAccessLegacy(context: Context?): Boolean {
            // A null context gives false; otherwise the answer comes from the read-storage check.
            val storagePermissions = StoragePermissions()
            if (context == null) return false
            return storagePermissions.hasReadStoragePermission(context)
        }
    }
}
