/*
 * Asks the user to turn location on and closes itself once location becomes enabled. onCreate
 * registers a receiver on the activity for location mode changes. On each broadcast, the receiver
 * asks NotificationAccessChecker whether location is on and dismisses the dialog if it is.
 * dismiss() unregisters that receiver. The setting button only calls onSetting, so closing the
 * dialog is left to the receiver, a cancel, or the caller.
 */
package com.telsarix.v3mobilesecurity.permission.dialog

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import app.ui.binding.DialogBinding3
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.view.common.BaseDialog
import permission.NotificationAccessChecker

class LocationSettingDialog(
    private val activity: Activity,
    private val onSetting: () -> Unit,
    private val onCancel: () -> Unit
) : BaseDialog(activity, R.style.DialogTheme) {

    /**
     * Holds a receiver only between registration in onCreate and the first dismiss afterwards.
     */
    private var locationReceiver: BroadcastReceiver? = null

    override fun dismiss() {
        super.dismiss()

        // The null check lets dismiss run more than once, or before onCreate, without
        // unregistering the same receiver twice.
        val receiver = locationReceiver ?: return
        activity.unregisterReceiver(receiver)
        // Clearing the field makes the next dismiss skip the unregister.
        locationReceiver = null

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val view = DialogBinding3.inflate(LayoutInflater.from(activity), null, false)
        view.root.clipToOutline = true
        view.settingBtn.setOnClickListener{ onSetting() }
        setContentView(view.root)

        setCancelable(true)
        setOnCancelListener {
            onCancel()
        }

        // A new receiver is built each time onCreate runs, and dismiss has to release it.
        locationReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (context == null) return
                if (intent == null) return

                val notificationChecker = NotificationAccessChecker()
                val isEnabled = notificationChecker.isLocationEnabled(activity)

                // Both conditions are rechecked on every broadcast; a mode change while
                // notificationChecker.isLocationEnabled(activity) is false leaves the dialog as it is.
                if (intent.action == LocationManager.MODE_CHANGED_ACTION && isEnabled) {
                    try {
                        // This dismiss also unregisters the receiver that is currently running.
                        dismiss()
                    } catch (e: Exception) {

                    }
                }
            }
        }

        val intentFilter = IntentFilter()
        intentFilter.addAction(LocationManager.MODE_CHANGED_ACTION)
        // ContextCompat.registerReceiver needs an explicit export flag, and this passes
        // RECEIVER_EXPORTED for the system mode-change broadcast.
        ContextCompat.registerReceiver(
            activity,
            locationReceiver,
            intentFilter,
            ContextCompat.RECEIVER_EXPORTED
        );
    }

    override fun show() {

        // A dialog that is never shown never runs onCreate, so no receiver is registered in that
        // case.
        if (activity.isDestroyed || activity.isFinishing) return

        try {
            super.show()
        } catch (e: Exception) {

        }
    }
}
