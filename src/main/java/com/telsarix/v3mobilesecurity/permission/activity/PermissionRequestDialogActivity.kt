/*
 * Shows a dialog-style screen that lists the outstanding actions for one permission type and walks
 * the user through them. Callers build the intent through the companion, which stores the type
 * name and a close-button flag as extras. onCreate resolves the type and gives its pending actions
 * to the list adapter, whose clicks come back to handleItemClick. A click either applies a change
 * in place or opens a system settings screen and raises pendingCount; onActivityResult shows a
 * toast and lowers it. onResume finishes with RESULT_OK once no actions remain, and onStop closes
 * the screen with code 400 when no settings screen is outstanding.
 */
package com.telsarix.v3mobilesecurity.permission.activity

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageButton
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import permission.NotificationAccessChecker
import app.settings.ItemListAdapter
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.notimgr.NotificationHelper
import com.telsarix.v3mobilesecurity.service.StaticService
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import app.permission.ActionEntry
import app.permission.PermissionRequireItem
import app.permission.PermissionType2
import app.permission.SpecialAccessType

@TrackedScreen(name = "PERMISSION REQUIRED")
class PermissionRequestDialogActivity : BaseActivity() {
    companion object {
        private const val EXTRA_SHOW_TYPE = "noti_warning_show_type"
        private const val EXTRA_SHOW_CLOSE = "noti_warning_show_close"
        /**
         * These codes are for settings screens this activity opens itself. Callers use
         * permissionType.requestCode instead.
         */
        const val REQUEST_NOTIFICATION = 1
        const val REQUEST_BATTERY = 2

        fun createIntent(context: Context, permissionType: PermissionType2, showClose: Boolean = true) : Intent{
            return Intent(context, PermissionRequestDialogActivity::class.java).apply {
                putExtra(EXTRA_SHOW_TYPE, permissionType.name)
                // setPackage limits the intent to this app's own package.
                putExtra(EXTRA_SHOW_CLOSE, showClose)
            }.also { it.setPackage(context.packageName) }
        }

        fun startFromContext(context: Context, permissionType: PermissionType2, showClose: Boolean = true) {
            val intent = createIntent(context, permissionType, showClose)
            // Only an Activity receives a result. Other contexts need FLAG_ACTIVITY_NEW_TASK and
            // get no result back.
            if (context is Activity) {
                context.startActivityForResult(intent, permissionType.requestCode)
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }

        fun startFromFragment(fragment: Fragment, permissionType: PermissionType2, showClose: Boolean = true) {
            // A fragment that is not attached has no context, so the call returns without starting
            // anything.
            val context = fragment.context ?: return
            val intent = createIntent(context, permissionType, showClose)
            fragment.startActivityForResult(intent, permissionType.requestCode)
        }
    }

    private var showClose = false
    private lateinit var permissionType: PermissionType2
    private lateinit var adapter: ItemListAdapter
    /**
     * Counts settings screens opened but not yet returned from. While it is above zero, the onStop
     * caused by leaving for settings does not close this screen.
     */
    private var pendingCount = 0

    override fun onBackPressedCallback() {
        // Sets the result before the default back handling finishes the activity.
        setResult(RESULT_CANCELED)
        super.onBackPressedCallback()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is read before super.onCreate so the tracked screen name carries the type, for
        // example ": URL_SCAN".
        val typeValue = intent.getStringExtra(EXTRA_SHOW_TYPE)
        if (typeValue != null) {
            faScreenNameAdditionalNameText = ": $typeValue"
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.permissionRequestDialog)
        val type = PermissionType2.fromName(typeValue)
        // A missing or unknown type closes the screen at once, before permissionType or adapter
        // are set.
        if (type == null) {
            VmdLogger.d { "파라미터가 입력되지 않았습니다" }
            finish()
            return
        }

        permissionType = type
        // This defaults to false when the extra is absent, although createIntent defaults to true.
        showClose = intent.getBooleanExtra(EXTRA_SHOW_CLOSE, false)
        findViewById<ImageButton>(R.id.closeButton).apply {
            visibility = if (showClose) View.VISIBLE else View.GONE
            setOnClickListener(::onCloseClicked)
        }

        setFinishOnTouchOutside(false)

        val list = findViewById<RecyclerView>(R.id.permissionList)
        // The list is built once here. Later changes reach it through adapter.refresh.
        val dataset = permissionType.getPendingActions(this).map { it.toItem() }
        adapter = ItemListAdapter(this, dataset, permissionType, ::handleItemClick)

        list.adapter = adapter
    }

    private fun handleItemClick(item: PermissionRequireItem) {
        when (item.type) {
            ActionEntry.CONFIG_STATUS_BAR -> {
                // The status bar icon is handled in place without a settings screen, so
                // pendingCount is left alone.
                StaticService.setIconEnabled(this,  true)
                PreferenceStore.putBoolean(this, "icon", true)
                Toast.makeText(this, R.string.statusBarEnabledMessage, Toast.LENGTH_SHORT).show()
                if (permissionType.getPendingActions(this).isEmpty()) {
                    /* 권한이 다 처리되었으면 finish() */
                    setResult(RESULT_OK)
                    finish()
                } else {
                    adapter.refresh(this)
                }
            }
            ActionEntry.CONFIG_ALARM -> {
                val currentStatus = NotificationHelper().getNotificationStatusWithPrivacy(this)
                // Only a status above zero opens notification settings. Otherwise the click does
                // nothing.
                if (currentStatus > 0) {
                    val item = permissionType
                    val permissionText = NotificationAccessChecker().getTypeName(this, item)
                    val message = String.format(getString(R.string.alarmSettingsGuideFormat), permissionText)

                    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
                    val intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                    intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
                    startActivityForResult(intent, REQUEST_NOTIFICATION)
                    // The count rises right after the launch call. The onStop that follows comes
                    // later, so it already sees the higher count.
                    pendingCount++
                }
            }
            ActionEntry.RESTRICT_BATTERY -> {
                openPermissionSettings()
                pendingCount++
            }
            ActionEntry.REQUIRED_ACCESSIBILITY -> {
                // This passes URL_SCAN's request code so the result lands in the matching branch
                // of onActivityResult.
                NotificationAccessChecker().requestAccess(this, SpecialAccessType.ACCESSIBILITY, PermissionType2.URL_SCAN.requestCode)
                pendingCount++
            }
            else -> {}
        }
    }

    private fun onCloseClicked(v: View) {
        finish()
    }

    private fun openPermissionSettings() {
        // On Samsung devices the app details page always opens. Other devices get it from API 26
        // (O), and the general application settings list below that.
        var intent = if (Build.MANUFACTURER.equals("samsung", true)) {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName"))
        } else {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName"))
                } else {
                    Intent(Settings.ACTION_APPLICATION_SETTINGS)
                }
            } catch (e: Exception) {
                Intent(Settings.ACTION_APPLICATION_SETTINGS)
            }
        }
        startActivityForResult(intent, REQUEST_BATTERY)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Unknown request codes leave pendingCount unchanged.
        when (requestCode) {
            REQUEST_NOTIFICATION -> {
                val checkNoti = NotificationHelper().getNotificationStatusWithPrivacy(this)
                // The toast appears only when the status is below zero. The count drops either
                // way.
                if(checkNoti<0) {
                    Toast.makeText(this, R.string.alarmSettingsResultMessage, Toast.LENGTH_SHORT).show()
                }
                pendingCount--
            }
            REQUEST_BATTERY -> {
                // isBackgroundRestricted needs API 28. Below that no toast is shown, but the count
                // still drops.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    if (!activityManager.isBackgroundRestricted) {
                        Toast.makeText(this, R.string.batteryUnrestrictedMessage, Toast.LENGTH_SHORT).show()
                    }
                }
                pendingCount--
            }
            PermissionType2.URL_SCAN.requestCode -> {
                val notificationAccessChecker = NotificationAccessChecker()
                if(notificationAccessChecker.isAccessibilityEnabled(this)){
                    Toast.makeText(this, R.string.accessibilityEnabledMessage, Toast.LENGTH_SHORT).show()
                }
                pendingCount--
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // This runs on first display and again after each return from settings. It closes the
        // screen as soon as every action is done, and otherwise redraws the list.
        if (permissionType.getPendingActions(this).isEmpty()) {
            /* 권한이 다 처리되었으면 finish() */
            setResult(RESULT_OK)
            finish()
        } else {
            adapter.refresh(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // For example, pressing Home with the count at 0 finishes with result 400. After opening
        // battery settings the count is 1, so the stop keeps the screen. Returning brings the
        // count back to 0.
        if(pendingCount <= 0) {
            setResult(400)
            finish()
        }
    }
}
