/*
 * Asks the user to make the app a device administrator through the system add-device-admin screen,
 * naming AdminReceiver as the admin component. A tap on the activate button opens that system
 * screen for a result. On an OK result a toast confirms it, the button is disabled, and a message
 * is posted to ExitHandler to close the screen 500 ms later. The handler holds the activity only
 * weakly, and onDestroy clears its queue, so a destroyed screen is not finished afterwards.
 */
package com.telsarix.v3mobilesecurity.setting

import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.guidewizard.AdminReceiver
import com.telsarix.v3mobilesecurity.permission.toast.PermissionToastLauncher
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import com.google.android.material.button.MaterialButton
import java.lang.ref.WeakReference

@TrackedScreen(name = "20_05_00 SET_ETC(임의 삭제 방지 설정)")
class AdminSettingActivity : BaseActivity(), View.OnClickListener {
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult.
     */
    private val requestCode = 1001
    /**
     * Message `what` that ExitHandler checks before finishing; it has the same value as
     * requestCode but is used only for the handler.
     */
    private val finishMessage = 1001
    private val handler = ExitHandler(this)
    private var grantButton: MaterialButton? = null

    private fun requestDeviceAdmin() {
        val componentName = ComponentName(this, AdminReceiver::class.java)
        val intent = Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, componentName)
        // An exception from startActivityForResult is swallowed, so the screen does not crash; in
        // that case no result ever arrives.
        runCatching {
            startActivityForResult(intent, requestCode)
        }
    }

    private fun initView() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            title = ""
        }

        grantButton = findViewById(R.id.btn_admin_activate)
        grantButton?.setOnClickListener(this)
    }

    override fun finish() {
        super.finish()
        overrideEnterTransition(R.anim.close_enter, R.anim.close_exit)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a granted result for this screen's own request code counts. Cancels and other codes
        // go straight to the superclass.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            Toast.makeText(this, R.string.admin_setting_activated, Toast.LENGTH_LONG).show()
            grantButton?.isEnabled = false
            // Finishing is posted 500 ms later instead of called directly; if the screen is
            // destroyed first, onDestroy removes the message.
            handler.sendEmptyMessageDelayed(finishMessage, 500)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(view: View) {
        if (view.id == R.id.btn_admin_activate) {
            // Below Android N a guide toast is shown before the request starts. From N on, the
            // request starts first and PermissionToastLauncher shows its toast.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Toast.makeText(this, R.string.admin_setting_guide, Toast.LENGTH_LONG).show()
                requestDeviceAdmin()
            } else {
                requestDeviceAdmin()
                PermissionToastLauncher.showSystemToast(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overrideExitTransition(R.anim.open_enter, R.anim.open_exit)
        setContentView(R.layout.activity_admin_setting)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending message and callback, including a queued finish.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up navigation uses the same back handling as the system back, and the superclass
            // result is still returned.
            onBackPressedCallback()
        }
        return super.onOptionsItemSelected(item)
    }

    // Finishes the screen after a delay without holding a strong reference to the activity.
    private class ExitHandler(activity: AdminSettingActivity) : Handler() {
        private val activityRef = WeakReference(activity)

        override fun handleMessage(message: Message) {
            // If the activity has already been collected, the message is dropped.
            val activity = activityRef.get() ?: return
            handleDelayedFinish(activity, message)
        }

        private companion object {
            fun handleDelayedFinish(activity: AdminSettingActivity, message: Message) {
                if (message.what == activity.finishMessage) {
                    activity.finish()
                }
            }
        }
    }
}
