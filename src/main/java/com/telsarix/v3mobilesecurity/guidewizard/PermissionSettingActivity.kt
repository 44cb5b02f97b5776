/*
 * Shows the permission guide list and one action button, and runs the permission flow in one of
 * three modes read from the launching intent: guide, complete or retry. In guide mode the button
 * requests the DEFAULT permission group. On Android 11+ installs with a stored flag this goes
 * through a special-permission dialog; otherwise it goes through PermissionRequestEmptyActivity.
 * In guide mode, onResume finishes the screen once isTypeEmpty reports true for that group, and on
 * Android 13+ it first asks for notification permission once. Complete and retry modes skip the
 * requests and close directly. isRequesting and checkAlarmPermission carry state across these
 * callbacks.
 */
package com.telsarix.v3mobilesecurity.guidewizard

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.permission.PermissionResult
import app.permission.PermissionType
import app.permission.PermissionType2
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.main.V3MobileSecurityApp
import com.telsarix.v3mobilesecurity.permission.activity.PermissionRequestEmptyActivity
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import permission.PermissionHelper

@TrackedScreen(name = "00_01_00 DMOS_USE_ALER")
class PermissionSettingActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set when a request is launched and cleared by handlePermissionResult or the dialog
     * callbacks. While it is true, button taps return without launching another request.
     */
    private var isRequesting: Boolean = false

    /**
     * Set once in onCreate from the intent extra. It defaults to TYPE_GUIDE when the extra is
     * absent, and every click, back and resume path branches on it.
     */
    private var permissionType = 0

    private var button: Button? = null

    /**
     * Makes the Android 13+ notification request in onResume run once. The resume that follows
     * that request goes to startFinishDelay whatever the result was.
     */
    private var checkAlarmPermission = false

    private lateinit var permissionManager: PermissionHelper

    companion object {
        const val PERMISSION_TYPE_EXTRA = "EXTRA_PERMISSION_TYPE"

        const val TYPE_GUIDE = 0

        const val TYPE_COMPLETE = 1

        const val TYPE_RETRY = 2

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission_setting)
        permissionManager = PermissionHelper(this)
        findViewById<RecyclerView>(R.id.permission_list)?.let {
            it.adapter = PermissionGuideAdapter()
        }

        permissionType = intent.getIntExtra(PERMISSION_TYPE_EXTRA, TYPE_GUIDE)

        // The button may be missing from the layout, so every later use goes through the nullable
        // reference. In complete and retry modes its label switches to the completion text at
        // once.
        button = findViewById<Button?>(R.id.action_button)?.apply {
            setOnClickListener(this@PermissionSettingActivity)
            if (permissionType == TYPE_COMPLETE || permissionType == TYPE_RETRY) {
                setText(R.string.button_complete)
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // The check runs on every resume, so coming back from a permission screen re-evaluates
        // whether the guide can close.
        if (permissionType == TYPE_GUIDE){
            if (permissionManager.isTypeEmpty(PermissionType2.DEFAULT)){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                    if(checkAlarmPermission.not()){
                        // The result callback also calls startFinishDelay, but only when the
                        // notification permission is granted.
                        PermissionRequestEmptyActivity.launchNormal(this, listOf(PermissionType.POST_NOTIFICATIONS)){
                            handlePermissionResult(PermissionType2.NOTIFICATIONS_ALARM, it)
                        }
                        checkAlarmPermission = true
                    } else {
                        startFinishDelay()
                    }
                } else {
                    startFinishDelay()
                }
            }
        }
    }

    // Disables the button and closes the screen after a short delay.
    private fun startFinishDelay() {
        // Complete and retry modes already got this label in onCreate; only guide mode needs it
        // set here.
        if (permissionType == TYPE_GUIDE){
            button?.setText(R.string.button_complete)
        }
        button?.isEnabled = false
        // Disabling the button first means no click can start another action during the one-second
        // wait.
        launch(Dispatchers.Main) {
            delay(1000L)
            V3MobileSecurityApp.initDatabase(true)
            // This exit reports RESULT_CANCELED, while leaving through the exit dialog reports
            // RESULT_OK.
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    private fun handlePermissionResult(
        permissionType: PermissionType2,
        resultMap: Map<PermissionType, PermissionResult>
    ) {
        // The per-permission map is reduced to one outcome. Only Granted closes the screen; Denied
        // and DeniedNoShow leave it open for another tap.
        when (permissionManager.combineResults(resultMap)) {

            PermissionResult.Granted -> {
                startFinishDelay()
            }

            PermissionResult.Denied -> {

            }

            PermissionResult.DeniedNoShow -> {

            }


        }
        // Cleared for every outcome, so the button can launch a new request afterwards.
        isRequesting = false

    }

    /**
     * Both the negative button and cancelling with back finish with RESULT_OK. The positive button
     * only dismisses the dialog and keeps the guide open.
     */
    private fun showExitDialog() {
        val alertBuilder = AlertDialogBuilder(this, R.style.dialog_theme)
        alertBuilder.setCancelable(true) //back버튼 동작 유지
            .setTitle(R.string.exit_dialog_title)
            .setMessage(R.string.exit_dialog_message)
            .setNegativeButton(R.string.exit_dialog_negative) { dialog, which ->
                setResult(Activity.RESULT_OK)
                finish()
            }
            .setPositiveButton(R.string.exit_dialog_positive, null)


        val alertDialog = alertBuilder.create()
        alertDialog.setCanceledOnTouchOutside(false)//외부 터치로 dialog 동작 되지 않도록 설정
        alertDialog.setOnCancelListener { //terminate only this activity
            setResult(Activity.RESULT_OK)
            finish()
        }
        alertDialog.show()
    }


    /**
     * Guide mode asks for confirmation. Complete mode records the completion flag, then runs the
     * default back handling. Retry mode closes the same way its button does.
     */
    override fun onBackPressedCallback() {
        when (permissionType) {
            TYPE_GUIDE -> {
                showExitDialog()
            }


            TYPE_COMPLETE -> {
                PreferenceStore.putBoolean(this, "initpermissioncompleted", true)
                super.onBackPressedCallback()
            }

            TYPE_RETRY -> {
                startFinishDelay()
            }
        }
    }

    /**
     * Complete and retry modes act on any click and return before the view id is checked, so only
     * guide mode reaches the requests below.
     */
    override fun onClick(v: View?) {
        when (permissionType) {
            TYPE_COMPLETE -> {
                PreferenceStore.putBoolean(this, "initpermissioncompleted", true)
                finish()
                return
            }

            TYPE_RETRY -> {
                startFinishDelay()
                return
            }
        }

        when (v?.id) {
            R.id.action_button -> {
                try {
                    // Android 11+ installs with new_installed_over_target30 set use the
                    // special-permission dialog; every other case requests the missing runtime
                    // permissions directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                            PreferenceStore.getBoolean(this, "new_installed_over_target30", false)
                    ) {
                        val specialPermissionTypes = PermissionType2.DEFAULT

                        // When nothing is missing there is nothing to request, and the tap does
                        // nothing.
                        if (specialPermissionTypes.getMissingPermissions(this).isEmpty()) {
                            return
                        }

                        if (isRequesting) return

                        isRequesting = true

                        // The cancel and result callbacks clear isRequesting, so a later tap can
                        // ask again.
                        permissionManager.showSpecialPermissionDialog(specialPermissionTypes,
                            onConfirm = {

                            },
                            onCanceled = {
                                isRequesting = false
                            },
                            resultCallback = {
                                isRequesting = false
                            }
                        )

                        permissionManager.markPermissionsAsked(specialPermissionTypes)
                        isRequesting = true
                    } else {
                        val permissionType = PermissionType2.DEFAULT
                        val missingPermissions = permissionType.getPermissionsToRequest(this)
                        // If the group was asked before and its missing permissions are reported
                        // permanently denied, requestPermissionsWithGuide handles them instead and
                        // isRequesting is left unchanged.
                        if (permissionManager.hasSavedPermission(permissionType) && permissionManager.isPermanentlyDenied(missingPermissions)) {
                            permissionManager.requestPermissionsWithGuide(missingPermissions)
                            return
                        }

                        if (missingPermissions.isEmpty()) {
                            return
                        }
                        if (isRequesting) return

                        // The result returns through handlePermissionResult, which clears
                        // isRequesting and closes the screen only on a grant.
                        PermissionRequestEmptyActivity.launchNormal(this, missingPermissions) { permissionResults ->
                            handlePermissionResult(permissionType, permissionResults)
                        }

                        permissionManager.markPermissionsAsked(permissionType)
                        isRequesting = true

                    }

                } catch (e: Exception) {

                }
            }
        }
    }


}
