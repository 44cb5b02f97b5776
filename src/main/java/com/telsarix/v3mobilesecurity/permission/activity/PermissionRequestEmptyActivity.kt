/*
 * Runs a transparent activity with no content that performs one permission request for a caller
 * and reports the outcome through a broadcast. Each companion launcher registers a lambda with
 * BroadcastCallback, passes the returned key and the request details as intent extras, and starts
 * the activity. onCreate reads those extras and picks one of three paths: a special-access
 * settings screen, the app details settings screen, or a runtime permission request. Each of these
 * paths ends in finishWithResult, which sends a string under the saved key that the registered
 * lambda turns into a Boolean, a result map or a bare call.
 */
package com.telsarix.v3mobilesecurity.permission.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import app.permission.PermissionResult
import app.permission.PermissionType
import app.permission.SpecialAccessType
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.permission.special.AccessibilityPermissionChecker
import com.telsarix.v3mobilesecurity.permission.special.LocationPermissionHelper
import com.telsarix.v3mobilesecurity.permission.special.NotificationListenerHelper
import com.telsarix.v3mobilesecurity.permission.special.NotificationPolicyHelper
import com.telsarix.v3mobilesecurity.permission.special.OverlayPermissionHelper
import com.telsarix.v3mobilesecurity.permission.special.StoragePermissions
import com.telsarix.v3mobilesecurity.permission.special.UsageAccessPermission
import com.telsarix.v3mobilesecurity.permission.toast.PermissionToastLauncher
import com.telsarix.v3mobilesecurity.utils.BroadcastCallback
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import com.google.gson.Gson

@TrackedScreen(name="_PERMISSION")
class PermissionRequestEmptyActivity : BaseActivity() {
    companion object{
        /**
         * The launchers write these extra keys and onCreate reads them, so both sides must use the
         * same constants.
         */
        private const val EXTRA_ACTION_KEY_NAME = "EXTRA_ACTION_KEY"
        private const val SPECIAL_EXTRA_NAME = "special"
        private const val NORMAL_EXTRA_NAME = "normal"
        private const val SETTINGS_EXTRA_NAME = "settings"

        /**
         * Does nothing when context is null. The lambda receives "true" or "false" from
         * finishWithResult, and any text that is not strictly a boolean becomes false.
         */
        fun launchSpecial(context: Context?, specialType: SpecialAccessType, result: (Boolean) -> Unit) {
            if(context == null) return
            val actionKey = BroadcastCallback(context).register {
                result(it.toBooleanStrictOrNull()?:false)
            }
            val intent = Intent(context, PermissionRequestEmptyActivity::class.java)
            intent.putExtra(EXTRA_ACTION_KEY_NAME, actionKey)
            intent.putExtra(SPECIAL_EXTRA_NAME, specialType.name)
            context.startActivity(intent)
        }

        /**
         * The payload is the JSON that finishWithResult writes from a PermissionResultMap, decoded
         * here with the same class.
         */
        fun launchNormal(context: Context?, normals: List<PermissionType>, result: (Map<PermissionType, PermissionResult>) -> Unit) {
            if(context == null) return
            val actionKey = BroadcastCallback(context).register {
                result(Gson().fromJson(it, PermissionResultMap::class.java).map)
            }
            val intent = Intent(context, PermissionRequestEmptyActivity::class.java)
            intent.putExtra(EXTRA_ACTION_KEY_NAME, actionKey)
            // Types travel as their names, and onCreate turns them back into PermissionType
            // values.
            intent.putStringArrayListExtra(NORMAL_EXTRA_NAME, ArrayList(normals.map { it.name }))
            context.startActivity(intent)
        }

        /**
         * showGuide goes under the normal key but only chooses the toast shown over the settings
         * screen. The lambda gets no data, so the sent payload is ignored.
         */
        fun launchSettings(context: Context?, showGuide: List<PermissionType>, result: () -> Unit) {
            if(context == null) return
            val actionKey = BroadcastCallback(context).register {
                result()
            }
            val intent = Intent(context, PermissionRequestEmptyActivity::class.java)
            intent.putExtra(EXTRA_ACTION_KEY_NAME, actionKey)
            intent.putExtra(SETTINGS_EXTRA_NAME, SETTINGS_EXTRA_NAME)
            intent.putStringArrayListExtra(NORMAL_EXTRA_NAME, ArrayList(showGuide.map { it.name }))
            context.startActivity(intent)
        }
    }
    /**
     * These fields are filled from the intent extras in onCreate and decide which request path
     * runs.
     */
    private var specialType: SpecialAccessType? = null // 특수 권한
    private var normalPermissions: List<PermissionType> = ArrayList() // 일반 권한(특수 권한처럼 처리하기 위해 토스트 출력 등에 사용함)
    /**
     * Key of the caller's registered lambda. It stays empty when the extra is missing.
     */
    private var actionKey = ""
    private var showSettings = false

    // (special) 접근성 권한을 요청한다.
    private fun requestAccessibilityPermission() {
        // Every special request follows this order: open the settings intent, and when it returns,
        // check the access again and report it as "true" or "false". The guide toast is shown
        // after the screen is started.
        startActivityForResult(AccessibilityPermissionChecker().getAccessibilitySettingsIntent(this)) {
            finishWithResult(AccessibilityPermissionChecker().isAccessibilityServiceEnabled(this).toString())
        }
        // The launcher toast is shown only on N and later. Below N no guide appears for this
        // permission.
        if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT)
            PermissionToastLauncher.showPermissionToast(this)
    }

    // (special) 알람 권한을 요청한다.
    private fun requestAlarmPermission() {
        startActivityForResult(NotificationListenerHelper().createNotificationListenerSettingsIntent(this)) {
            finishWithResult(NotificationListenerHelper().isNotificationListenerEnabled(this).toString())
        }
        // Below N a plain toast is built from permission_guide_format and the permission's display
        // name. Otherwise the launcher toast is dispatched for this special type.
        if (Build.VERSION_CODES.N > Build.VERSION.SDK_INT) {
            Toast.makeText(
                this, String.format(
                    resources.getString(R.string.permission_guide_format), resources.getString(R.string.alarm_permission_name)),
                Toast.LENGTH_SHORT
            ).show()
        }
        else
            PermissionToastLauncher.dispatchToast(this, SpecialAccessType.ALARM, null)
    }

    // (special) 방해금지 모드 권한을 요청한다.
    private fun requestDoNotDisturbPermission() {
        startActivityForResult(NotificationPolicyHelper().createNotificationPolicySettingsIntent()) {
            finishWithResult(NotificationPolicyHelper().isNotificationPolicyAccessGranted(this).toString())
        }
        if (Build.VERSION_CODES.N > Build.VERSION.SDK_INT) {
            Toast.makeText(
                this, String.format(
                    resources.getString(R.string.permission_guide_format), resources.getString(R.string.do_not_disturb_permission_name)
                ), Toast.LENGTH_SHORT
            ).show()
        }
        else
            PermissionToastLauncher.dispatchToast(this, SpecialAccessType.DO_NOT_DISTURB, null)
    }

    // (special) 다른앱 위에 표시 권한을 요청한다.
    private fun requestOverlayPermission() {
        startActivityForResult(OverlayPermissionHelper().createOverlaySettingsIntent(this)) {
            finishWithResult(OverlayPermissionHelper().isOverlayPermissionGranted(this).toString())
        }
        if (Build.VERSION_CODES.N > Build.VERSION.SDK_INT) {
            Toast.makeText(
                this, String.format(
                    resources.getString(R.string.permission_guide_format), resources.getString(R.string.overlay_permission_name)
                ), Toast.LENGTH_SHORT
            ).show()
        }
        else
            PermissionToastLauncher.dispatchToast(this, SpecialAccessType.OVER_LAY, null)
    }

    // (special) 위치 권한을 요청한다.
    private fun requestLocationPermission() {
        startActivityForResult(LocationPermissionHelper().createLocationSettingsIntent()) {
            finishWithResult(LocationPermissionHelper().isLocationEnabled(this).toString())
        }
        if (Build.VERSION_CODES.N > Build.VERSION.SDK_INT) {
            // Location uses its own guide string instead of the shared format.
            Toast.makeText(
                this, R.string.location_permission_guide, Toast.LENGTH_SHORT
            ).show()
        }
        else
            PermissionToastLauncher.dispatchToast(this, SpecialAccessType.LOCATION, null)
    }

    // (special) 저장 공간 권한을 요청한다.
    private fun requestStoragePermission() {
        // The all-files access screen is opened only on R and later. On older versions "false" is
        // reported at once and no settings screen opens.
        if (Build.VERSION_CODES.R <= Build.VERSION.SDK_INT) {
            startActivityForResult(StoragePermissions().createAllFilesAccessIntent(this)) {
                finishWithResult(StoragePermissions().hasAllFilesAccess().toString())
            }
            PermissionToastLauncher.dispatchToast(this, SpecialAccessType.STORAGE, null)
        }
        else
            finishWithResult("false")
    }

    // (special) 앱 사용 정보 접근 권한을 요청한다.
    private fun requestUsageStatsPermission() {
        startActivityForResult(UsageAccessPermission().createUsageAccessIntent(this)) {
            finishWithResult(UsageAccessPermission().isUsageAccessGranted(this).toString())
        }
        if (Build.VERSION_CODES.N > Build.VERSION.SDK_INT) {
            Toast.makeText(
                this, String.format(
                    resources.getString(R.string.permission_guide_format), resources.getString(R.string.usage_stats_permission_name)
                ), Toast.LENGTH_SHORT
            ).show()
        }
        else
            PermissionToastLauncher.dispatchToast(this, SpecialAccessType.USAGE_STATS, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A transparent empty view keeps the activity from drawing anything over the caller while
        // it waits for results.
        val emptyView = View(this)
        emptyView.background = ColorDrawable(Color.TRANSPARENT)
        setContentView(emptyView)

        // Missing extras fall back to an empty key, no settings flag, and an empty list.
        actionKey = intent.getStringExtra(EXTRA_ACTION_KEY_NAME)?:""
        // Only launchSettings stores this value, so the flag is true only for that launcher.
        showSettings = intent.getStringExtra(SETTINGS_EXTRA_NAME) == SETTINGS_EXTRA_NAME
        specialType = SpecialAccessType.fromName(intent.getStringExtra(SPECIAL_EXTRA_NAME)?:"")
        // mapNotNull drops names that fromString cannot resolve.
        normalPermissions = intent.getStringArrayListExtra(NORMAL_EXTRA_NAME)
            ?.mapNotNull { PermissionType.fromString(it) }
            ?: ArrayList()

        // The checks run in order: special first, then settings, then normal permissions. Only the
        // first match runs.
        if(specialType!=null)
        {
            when (specialType) {
                SpecialAccessType.USAGE_STATS -> requestUsageStatsPermission()
                SpecialAccessType.OVER_LAY -> requestOverlayPermission()
                SpecialAccessType.DO_NOT_DISTURB -> requestDoNotDisturbPermission()
                SpecialAccessType.ALARM -> requestAlarmPermission()
                SpecialAccessType.STORAGE -> requestStoragePermission()
                SpecialAccessType.LOCATION -> requestLocationPermission()
                SpecialAccessType.ACCESSIBILITY -> requestAccessibilityPermission()
                // A null type reports "false" so the caller still receives a result.
                null -> finishWithResult("false")
            }
        }
        else if(showSettings)
        {
            // Opens this app's own details page in system settings.
            val uri = Uri.parse("package:$packageName")
            startActivityForResult(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)) {
                // Sends an empty payload because the launchSettings lambda takes no value.
                finishWithResult("")
            }
            // The guide toast appears only on N and later, and only when there are permission
            // types to describe.
            if(Build.VERSION_CODES.N <= Build.VERSION.SDK_INT && normalPermissions.isNotEmpty())
                PermissionToastLauncher.dispatchToast(this, null, normalPermissions)
        }
        else if(normalPermissions.isNotEmpty()){
            // Requests the Android permission names. The lambda's map is keyed by those names,
            // with a granted flag as each value.
            startPermissionForResult(normalPermissions.map { it.permissionName }.toTypedArray()) {
                val resultMap = mutableMapOf<PermissionType, PermissionResult>()
                // The loop variable shadows the lambda's map parameter, so inside the loop "it" is
                // a single entry.
                for(it in it){
                    val type = PermissionType.fromString(it.key)
                    // Entries whose key does not resolve to a PermissionType are left out of the
                    // result.
                    type ?: continue
                    // The first true branch wins. A granted entry gives Granted. A denied entry
                    // with rationale still allowed gives Denied. A denied entry without rationale
                    // gives DeniedNoShow.
                    resultMap[type] = when(true){
                        it.value -> PermissionResult.Granted
                        ActivityCompat.shouldShowRequestPermissionRationale(this, it.key) -> PermissionResult.Denied
                        else -> PermissionResult.DeniedNoShow
                    }
                }
                finishWithResult(Gson().toJson(PermissionResultMap(resultMap)) )
            }
        }
        else{
            // With nothing to request, the activity closes without sending, so the caller's lambda
            // is not called from here.
            finish()
        }
    }
    /**
     * Wraps the map so Gson writes and reads it as a single object on both sides of the broadcast.
     */
    class PermissionResultMap(val map: Map<PermissionType, PermissionResult>)
    /**
     * Takes the application context before finish so the send does not depend on this closing
     * activity. It then broadcasts the result under actionKey.
     */
    private fun finishWithResult(result: String){
        val app = applicationContext
        finish()
        BroadcastCallback.send(app, actionKey,  result)
    }
}
