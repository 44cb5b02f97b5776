/*
 * Runs a flashlight toggle as a short-lived activity opened by a quick action or widget: it
 * vibrates, finishes at once without a camera flash, and otherwise gets the FLASHLIGHT permission
 * through PermissionHelper. Once permission is granted or not needed, it sends an analytics label
 * chosen by the caller extra, flips the torch based on the stored state and finishes. Permission
 * outcomes come either through PermissionHelper callbacks into handlePermissionMap or through
 * onRequestPermissionsResult, and a DeniedNoShow outcome triggers one more request whose result
 * map is ignored. Any path that does not finish on its own ends in onStop, which always finishes.
 */
package com.telsarix.v3mobilesecurity.flashlight

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import app.permission.PermissionResult
import app.permission.PermissionType
import app.permission.PermissionType2 as PermissionFeature
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLabels
import com.telsarix.v3mobilesecurity.google.analytics.ScreenTracker
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.utils.VibrationHelper
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import permission.PermissionHelper

@TrackedScreen(name = "_FLAS")
class FLBridgeActivity : BaseActivity() {

    companion object {
        /**
         * Intent extra naming the caller; when it is missing, the caller is taken to be the quick
         * action.
         */
        const val EXTRA_KEY_CALLER: String = "extra_key_caller"
    }

    /**
     * Only compared with "vms_action_quick_flashlight"; any other value sends the widget label.
     */
    private var callerAction: String? = null
    /**
     * Assigned in onCreate after the flash-feature check and before any permission request.
     */
    private lateinit var permissionMgr: PermissionHelper

    /**
     * Called only once permission is granted or nothing needs requesting.
     */
    private fun trackAndApplyFlashlight() {
        val localCopy = callerAction
        if ("vms_action_quick_flashlight" == localCopy) {
            AnalyticsLabels().nullLabel.quickRun.flashlightRun.v365Page.send(this);
        } else {
            AnalyticsLabels().nullLabel.widgetRun.flashlightLabel.v365Page.send(this);
        }

        // With nothing stored the default is false, so setFlashlightState(false) sends command 1.
        val flashlightOn = PreferenceStore.getBoolean(this, "pref_flashlight_state", false)
        setFlashlightState(flashlightOn)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overrideExitTransition(R.anim.exitAnim, -1)
        setContentView(R.layout.flashlight)

        val vibrator = VibrationHelper(this)
        // Runs on every launch, before the flash check, so devices without a flash also vibrate.
        vibrator.vibrate(50)

        // The return keeps the rest of onCreate from running after finish, so no permission is
        // requested.
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            ScreenTracker.trackActivityScreen(this, "22_03_00 FLAS_DISA")
            val toast = Toast.makeText(this, R.string.noFlashMessage, Toast.LENGTH_SHORT)
            toast.show()
            finish()
            return
        }

        callerAction = intent?.getStringExtra(EXTRA_KEY_CALLER) ?: "vms_action_quick_flashlight"

        permissionMgr = PermissionHelper(this)

        val flashPermType = PermissionFeature.FLASHLIGHT
        // When there is nothing to request, the toggle runs and the activity closes at once.
        if (permissionMgr.isTypeEmpty(flashPermType)) {
            trackAndApplyFlashlight()
            finish()
        } else {
            ScreenTracker.trackActivityScreen(this, "22_02_00 QUIC_PMS (손전등)")
            permissionMgr.requestPermissions(flashPermType,
                    onCanceled = { finishWithFeature(this, it) },
                    normalCallback = { relayPermissionMap(this, it) })
        }
    }

    /**
     * The feature passed by the cancel callback is ignored; cancelling just closes the activity.
     */
    private fun finishWithFeature(activity: FLBridgeActivity, @Suppress("UNUSED_PARAMETER") it: PermissionFeature) {
        activity.finish()
    }

    /**
     * Passes the callback's HashMap on to handlePermissionMap.
     */
    private fun relayPermissionMap(activity: FLBridgeActivity, typeMap : HashMap<PermissionType, PermissionResult>) {
        activity.handlePermissionMap(typeMap)
    }

    /**
     * Granted applies the toggle and finishes and Denied finishes, while DeniedNoShow asks again
     * for the same permission keys and leaves closing to the cancel callback or onStop.
     */
    private fun handlePermissionMap(typeMap : Map<PermissionType, PermissionResult>) {
        val combinedResult = permissionMgr.combineResults(typeMap)
        when (combinedResult) {
            PermissionResult.Granted -> {
                trackAndApplyFlashlight()
                finish()
            }
            PermissionResult.DeniedNoShow -> {
                val flashPermType = PermissionFeature.FLASHLIGHT
                permissionMgr.requestPermissions(flashPermType,
                        onCanceled = { finishAfterRationale(this, it) },
                        permissionList = typeMap.keys.toList(),
                        resultCallback = { ignoreMapAfterRationale(it) })
            }
            PermissionResult.Denied -> finish()
        }
    }

    private fun finishAfterRequestResult(activity: FLBridgeActivity, @Suppress("UNUSED_PARAMETER") it: PermissionFeature) {
        activity.finish()
    }

    /**
     * Does nothing with the map; after this request the activity closes through onCanceled or
     * onStop.
     */
    private fun ignoreMapAfterRequest(@Suppress("UNUSED_PARAMETER") it: HashMap<PermissionType, PermissionResult>) {
    }

    private fun finishAfterRationale(activity: FLBridgeActivity, @Suppress("UNUSED_PARAMETER") it: PermissionFeature) {
        activity.finish()
    }

    /**
     * Does nothing with the map; the rationale flow ends through finishAfterRationale or onStop.
     */
    private fun ignoreMapAfterRationale(@Suppress("UNUSED_PARAMETER") it: HashMap<PermissionType, PermissionResult>) {
    }

    /**
     * A stored true gives command 0, and a stored false gives command 1.
     */
    private fun setFlashlightState(turnOn: Boolean) {
        // toggles against the stored state
        val command = if (!turnOn) 1 else 0
        val torchState = FlashlightController.getTorchState(this)
        // 0 applies the command, 2 opens the error screen
        when (torchState) {
            0 -> FlashlightController.handleTorchCommand(this, command)
            2 -> {
                val intent = Intent(this, FLErrorActivity::class.java)
                intent.setPackage(packageName)
                startActivity(intent)
            }
        }
    }

    /**
     * Granted applies the toggle only when the request code is the FLASHLIGHT one. DeniedNoShow
     * asks again for the permission names mapped through fromString, dropping names that map to
     * null, with the feature taken from the request code. Any other result finishes.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        VmdLogger.info { "onRequestPermissionsResult, 사용하는 부분이 있음" }

        val aggregateResult = permissionMgr.resolveGrantResults(permissions, grantResults)
        if (PermissionResult.Granted == aggregateResult && requestCode == PermissionFeature.FLASHLIGHT.requestCode) {
            trackAndApplyFlashlight()
            finish()
        } else if (aggregateResult == PermissionResult.DeniedNoShow) {
            val denied = java.util.ArrayList<PermissionType>()
            denied.addAll(permissions.mapNotNull { name ->
                PermissionType.fromString(name)
            })
            val flashPermType = PermissionFeature.IconMapper.fromRequestCode(requestCode)
            permissionMgr.requestPermissions(flashPermType,
                    onCanceled = { finishAfterRequestResult(this, it) },
                    permissionList = denied,
                    resultCallback = { ignoreMapAfterRequest(it) })
        } else {
            finish()
        }
    }

    /**
     * Finishing here keeps the activity from staying open once hidden, and it also ends any
     * re-request flow that has not finished on its own.
     */
    override fun onStop() {
        super.onStop()
        finish()
    }
}
