/*
 * Lists the settings the app still needs, as returned by WarningItems.getWarningItems for the
 * PermissionType passed in the intent, and lets the user act on each one. A click handler keyed on
 * the row's string-resource tag either turns on the status icon or opens a system settings screen.
 * Each screen it opens is counted in pendingCount; onActivityResult shows a toast and lowers the
 * count. onResume rebuilds the list and finishes with RESULT_OK once nothing is left. onStop
 * finishes with result 400 whenever no settings screen is pending.
 */
package com.telsarix.v3mobilesecurity.permission

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telsarix.v3mobilesecurity.main.PreferenceStore as PreferenceHelper
import com.telsarix.v3mobilesecurity.notimgr.NotificationHelper
import com.telsarix.v3mobilesecurity.permission.PermissionActivity.NotiWarningListAdapter
import com.telsarix.v3mobilesecurity.permission.WarningItems.WarningItem
import com.telsarix.v3mobilesecurity.service.StaticService
import com.telsarix.v3mobilesecurity.soda.R
import permission.NotificationAccessChecker

class NotiWarningActivity : AppCompatActivity() {
    /**
     * Initial list from onCreate. createSettingItems walks it, so later refreshes keep the same
     * titles in the same order and only recompute each row's flag.
     */
    lateinit var settingItems: ArrayList<WarningItem>
    /**
     * Read from the noti_warning_show_close extra; false hides the cancel button.
     */
    var showCloseButton = false
    var showType = PermissionType.DEFAULT
    /**
     * Request codes that tell the two settings screens apart in onActivityResult.
     */
    private val notiRequestCode = 1
    private val settingsRequestCode = 2
    /**
     * Count of settings screens opened and not yet returned. onStop finishes the activity only
     * when it is zero or below.
     */
    private var pendingCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_noti_warning)
        // A missing extra falls back to PermissionType.DEFAULT.
        showType = intent.getSerializableExtra("noti_warning_show_type") as PermissionType? ?: PermissionType.DEFAULT
        showCloseButton = intent.getBooleanExtra("noti_warning_show_close", false)
        if (showCloseButton) {
            val btnCancel = findViewById<ImageView>(R.id.cancel_btn)
            btnCancel.visibility = View.VISIBLE
            btnCancel.setOnClickListener { view: View ->
                onCancelClicked(view)
            }
        } else {
            findViewById<ImageView>(R.id.cancel_btn).visibility = View.GONE
        }
        // Taps outside the window do not close it, so it ends only through cancel, back, a result
        // or onStop.
        setFinishOnTouchOutside(false)

        settingItems = WarningItems.getWarningItems(this, showType)

        val listView = findViewById<RecyclerView>(R.id.warninglist)
        listView.layoutManager = LinearLayoutManager(this)
        listView.adapter = NotiWarningListAdapter(this, settingItems, showType,
            { view: View ->
                when (view.tag) {
                    R.string.COM_SETTING_TXT01 -> {
                        // Turns the status icon on and stores the same choice under the icon
                        // preference key.
                        StaticService.setIconEnabled(this@NotiWarningActivity, true)
                        PreferenceHelper.setBoolean(this@NotiWarningActivity, "icon", true)
                        Toast.makeText(
                            this@NotiWarningActivity,
                            getString(R.string.COM_SETTING_TOAST01),
                            Toast.LENGTH_LONG
                        ).show()

                        val items = WarningItems
                            .getWarningItems(this, showType)
                        // When no warnings remain, the activity reports RESULT_OK and closes.
                        // Otherwise the rows are rebuilt to show the new state.
                        when (items.isEmpty()) {
                            true -> {
                                setResult(RESULT_OK)
                                finish()
                            }
                            false -> {
                                val adapter: NotiWarningListAdapter =
                                    listView.adapter as NotiWarningListAdapter
                                adapter.replaceItems(createSettingItems())
                                listView.adapter?.notifyDataSetChanged()
                            }
                        }
                    }
                    R.string.COM_SETTING_TXT02 -> {
                        // Only when getNotificationStatus returns a positive value is a hint toast
                        // shown and the app's notification settings screen opened; zero or less
                        // does nothing.
                        if (NotificationHelper().getNotificationStatus(this@NotiWarningActivity) > 0) {
                            (this@NotiWarningActivity).let {
                                Toast.makeText(
                                    it,
                                    String.format(
                                        it.getString(R.string.COM_SETTING_TOAST06),
                                        NotificationAccessChecker().getTypeName(it, showType.feature)
                                    ), Toast.LENGTH_LONG
                                )
                            }.show()
                            startActivityForResult(
                                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                                    putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                                },
                                notiRequestCode
                            )
                            // Counted so that onStop, which runs while the settings screen covers
                            // this activity, does not finish it.
                            pendingCount++
                        }
                    }
                    R.string.COM_SETTING_TXT03 -> {
                        openAppDetailsSettings(this)
                        pendingCount++
                    }
                }
            }
        )
    }

    /**
     * Finishes without setting a result, so the caller gets whatever was last set, or
     * RESULT_CANCELED if nothing was.
     */
    private fun onCancelClicked(v: View?) {
        finish()
    }

    // 권한 설정 항목 생성
    private fun createSettingItems(): ArrayList<WarningItem> {
        // Rebuilds each row from settingItems with fresh state. The last argument is false when
        // the icon is off, the notification status is above 0, or the app is background
        // restricted, and true otherwise. Titles outside the three known ones are dropped, and
        // TXT03 is also dropped below API 28.
        val list = arrayListOf<WarningItem>()

        // Read once for the whole loop.
        val n = NotificationHelper().getNotificationStatus(this@NotiWarningActivity)

        for (i in settingItems) {
            when (i.title) {
                R.string.COM_SETTING_TXT01 -> {
                    if (!StaticService.isStatusIconEnabled(this)) {
                        list.add(WarningItem(R.string.COM_SETTING_TXT01, R.string.COM_SETTING_DES02, R.string.COM_SETTING_BTN01, false))
                    } else {
                        list.add(WarningItem(R.string.COM_SETTING_TXT01, R.string.COM_SETTING_DES02, R.string.COM_SETTING_BTN01, true))
                    }
                }
                R.string.COM_SETTING_TXT02 -> {
                    if(n > 0) {
                        list.add(WarningItem(R.string.COM_SETTING_TXT02, R.string.COM_SETTING_DES03, R.string.COM_SETTING_BTN02, false))
                    } else {
                        list.add(WarningItem(R.string.COM_SETTING_TXT02, R.string.COM_SETTING_DES03, R.string.COM_SETTING_BTN02, true))
                    }
                }
                R.string.COM_SETTING_TXT03 -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
                        if (activityManager.isBackgroundRestricted) {
                            list.add(WarningItem(R.string.COM_SETTING_TXT03, R.string.COM_SETTING_DES04, R.string.COM_SETTING_BTN02, false))
                        } else {
                            list.add(WarningItem(R.string.COM_SETTING_TXT03, R.string.COM_SETTING_DES04, R.string.COM_SETTING_BTN02, true))
                        }
                    }
                }
            }
        }
        return list
    }

    private fun openAppDetailsSettings(context: Context) {
        // On devices that match isSamsungDevice, the app-details screen opens at any API level.
        // Elsewhere it opens only from API 26, and below that nothing is started.
        if (isSamsungDevice()) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
            startActivityForResult(intent, settingsRequestCode)
        } else {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
                    startActivityForResult(intent, settingsRequestCode)
                }
            } catch (e: Exception) {
                // If starting the details screen throws, for example because no activity handles
                // it, the general application settings list opens instead.
                val intent = Intent(Settings.ACTION_APPLICATION_SETTINGS)
                startActivityForResult(intent, settingsRequestCode)
            }
        }
    }

    /**
     * The manufacturer string is compared ignoring case, so any letter case matches.
     */
    private fun isSamsungDevice(): Boolean = Build.MANUFACTURER.equals("samsung", true)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == notiRequestCode) {
            val n = NotificationHelper().getNotificationStatus(this)
            // A negative status on return shows COM_SETTING_TOAST02; zero or a positive status
            // shows nothing.
            if (n < 0) {
                Toast.makeText(this, getString(R.string.COM_SETTING_TOAST02), Toast.LENGTH_LONG).show()
            }
            // Each return lowers the count, matching the increment made at launch.
            pendingCount--
        } else if (requestCode == settingsRequestCode)  {
            // background restriction 체크
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
                // Shown only on API 28 and later, when the app is no longer background restricted.
                if (!activityManager.isBackgroundRestricted) {
                    Toast.makeText(this, getString(R.string.COM_SETTING_TOAST03), Toast.LENGTH_LONG).show()
                }
            }
            pendingCount--
        }
    }

    override fun onBackPressed() {
        // Back reports RESULT_CANCELED explicitly before the default handling finishes the
        // activity.
        setResult(RESULT_CANCELED)
        super.onBackPressed()
    }

    /**
     * Runs on first show and again on each return from a settings screen. For example, if the user
     * lifts a background restriction and no warnings remain, the activity ends with RESULT_OK.
     */
    override fun onResume() {
        super.onResume()
        val listView = findViewById<RecyclerView>(R.id.warninglist)

        val items = WarningItems
            .getWarningItems(this, showType)
        when (items.isEmpty()) {
            true -> {
                setResult(RESULT_OK)
                finish()
            }
            false -> {
                val adapter: NotiWarningListAdapter =
                    listView.adapter as NotiWarningListAdapter
                adapter.replaceItems(createSettingItems())
                listView.adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // With no pending screens, leaving the foreground, for example by going home, ends the
        // activity with result code 400. While a settings screen is open the count is at least 1,
        // so the activity stays.
        if(pendingCount <= 0) {
            setResult(400)
            finish()
        }
    }
}
