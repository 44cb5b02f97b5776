/*
 * Asks the user to grant the overlay (draw over other apps) permission for an Activity, either by
 * launching a permission intent for a result or by first showing an AlertDialog built from a
 * PopOverlayPermissionConfig. Both public paths go through shouldRequestPermission, so nothing
 * happens when permission is already held, the Activity is finishing, or the platform is below
 * Android M. The dialog's title, texts, button labels, listeners, request code and settings intent
 * all come from the config.
 */
package com.zenvitec.buzzad.benefit.pop.permission

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenvitec.buzzad.benefit.core.utils.AppUtils
import com.zenvitec.buzzad.benefit.pop.PopOverlayPermissionConfig
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.lib.buzzsettingsmonitor.OverlaySettingsMonitor
import com.zenvitec.lib.buzzsettingsmonitor.SettingsMonitorManager

class OverlayPermissionUseCase {

    fun hasPermission(context: Context): Boolean = io.mattcarroll.hover.b0.a.b(context)

    /**
     * Method that requests the overlay permission if it is not granted yet.
     */
    fun requestPermissionIfNeeded(activity: Activity, requestCode: Int) {
        // When the check passes, the outcome comes back to the Activity's onActivityResult under
        // the given requestCode.
        if (shouldRequestPermission(activity)) {
            val intent = io.mattcarroll.hover.b0.a.a(activity)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Method that request permission using a [AlertDialog].
     */
    fun requestPermissionWithDialog(activity: Activity, popOverlayPermissionConfig: PopOverlayPermissionConfig) {
        if (shouldRequestPermission(activity)) {
            showPermissionDialog(activity, popOverlayPermissionConfig)
        }
    }

    private fun createDialogView(activity: Activity, permissionSettings: PopOverlayPermissionConfig): View {
        val dialogView =
            activity.layoutInflater.inflate(R.layout.bz_view_pop_overlay_permission_dialog, null)
        val messageAllowPermissionView =
            dialogView.findViewById<TextView>(R.id.textMessageAllowPermission)
        val messageView = dialogView.findViewById<TextView>(R.id.textMessage)

        messageAllowPermissionView.setText(permissionSettings.messageAllowPermission)
        val popName = activity.getString(permissionSettings.popName)
        val applicationName = AppUtils.getApplicationName(activity)
        // The message resource is formatted with the Pop name first and the app label second, so
        // its placeholders must follow that order.
        val message = activity.getString(permissionSettings.message, popName, applicationName)
        messageView.text = message

        return dialogView
    }

    private fun shouldRequestPermission(activity: Activity): Boolean {
        // All three must hold: permission not yet held, Activity not finishing, and SDK at least
        // M.
        return !hasPermission(activity) &&
                !activity.isFinishing &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    private fun showPermissionDialog(activity: Activity, permissionSettings: PopOverlayPermissionConfig) {
        if (activity.isFinishing) {
            return
        }
        val view: View = createDialogView(activity, permissionSettings)
        val dialog = AlertDialog.Builder(activity)
            .setTitle(permissionSettings.title)
            .setView(view).setPositiveButton(permissionSettings.positiveButtonText,
                DialogInterface.OnClickListener { di, i ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        val settingsMonitorManager = SettingsMonitorManager()
                        val settingsMonitor = OverlaySettingsMonitor(
                            activity,
                            activity::class.java,
                            permissionSettings.requestCode
                        )
                        settingsMonitorManager.openSettingsActivity(
                            settingsMonitor,
                            activity,
                            permissionSettings.settingsIntent
                        )
                        di.dismiss()
                    }
                    permissionSettings.onContinueListener?.onContinue()
                })
            .setNegativeButton(permissionSettings.negativeButtonText,
                OverlayPermissionNegativeListener(
                    permissionSettings
                ))
            .setCancelable(true)
            .setOnCancelListener(
                OverlayPermissionCancelListener(
                    permissionSettings
                )
            )
            .create()
        dialog.show()
        // The negative button is only available after show(), so its color is set here rather than
        // through the builder.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            .setTextColor(ContextCompat.getColor(activity, R.color.bz_pop_overlay_permission_cancel))
    }
}
