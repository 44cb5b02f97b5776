/*
 * Shows a list of warnings built from the current device state and lets the user resolve each one.
 * The status icon item is fixed on the spot; the notification and background items open system
 * settings after a confirm dialog. buildSettingItems is the only source of the list. onCreate and
 * onResume rebuild it from it, and the screen closes as soon as the rebuilt list is empty, so
 * coming back from a settings screen refreshes or dismisses it. onActivityResult tells the two
 * settings round-trips apart by request code and may show a follow-up toast.
 */
package com.telsarix.v3mobilesecurity.main

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.notimgr.NotificationHelper
import com.telsarix.v3mobilesecurity.service.StaticService
import com.telsarix.v3mobilesecurity.soda.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NotiWarningDetailActivity : AppCompatActivity() {

    /**
     * Request codes for the two settings screens; onActivityResult compares them to decide which
     * check to run on return.
     */
    private val notiRequestCode = 1

    private val appDetailsRequestCode = 2

    /**
     * Set to true once the user enables the status icon from this screen.
     */
    private var iconChanged: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_noti_warning_detail)
        initToolbar()

        findViewById<ImageView>(R.id.image_icon).apply {
            // The check is strictly greater than O, so API 27 and up get the _81 drawable and API
            // 26 and below get the plain one.
            setImageResource(if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) R.drawable.img_rts_off_81 else R.drawable.img_rts_off)
        }

        val settingList = findViewById<RecyclerView>(R.id.settingList)
        // The click handler picks an action by comparing the clicked view's tag with the title
        // string ids that buildSettingItems uses.
        settingList.adapter = SettingListAdapter(this, buildSettingItems()) { v ->
            if (v.tag == R.string.RTS_OFF_TXT02) {
                // The icon is enabled in the service and stored in preferences, then the list is
                // rebuilt. If the icon item was the only one listed, the rebuilt list is empty and
                // the screen closes.
                StaticService.setIconEnabled(this, true)
                PreferenceStore.putBoolean(this, "icon", true)
                iconChanged = true
                Toast.makeText(this, getString(R.string.RTS_OFF_TOAST01), Toast.LENGTH_LONG).show()
                val items = buildSettingItems()
                if (items.size == 0) {
                    finish()
                } else {
                    (settingList.adapter as SettingListAdapter).setItems(items)
                    settingList.adapter?.notifyDataSetChanged()
                }

            } else if (v.tag == R.string.RTS_OFF_TXT03) {
                // Nothing leaves the app until OK is pressed. The result returns to
                // onActivityResult under notiRequestCode.
                MaterialAlertDialogBuilder(this, R.style.SodaAlertDialogStyle2).apply {
                    setCancelable(true)
                    setTitle(R.string.RTS_OFF_TXT03)
                    setMessage(R.string.RTS_OFF_POP_TXT01)
                    setPositiveButton(R.string.COM_BTN_OK) { dialog, _ ->
                        dialog.dismiss()
                        val intent = Intent()
                        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, this@NotiWarningDetailActivity.packageName)
                        startActivityForResult(intent, notiRequestCode)
                    }
                }.create().apply {
                    // Touching outside does not dismiss the dialog, but setCancelable(true) still
                    // lets the back key close it.
                    setCanceledOnTouchOutside(false)
                }.also {
                    // Any exception from show() is swallowed, so the screen just stays as it is.
                    try {
                        it.show()
                    } catch (_: Exception) {
                    }
                }

            } else if (v.tag == R.string.RTS_OFF_TXT04) {
                MaterialAlertDialogBuilder(this, R.style.SodaAlertDialogStyle2).apply {
                    setCancelable(true)
                    setTitle(R.string.RTS_OFF_TXT04)
                    setMessage(R.string.RTS_OFF_POP_TXT02)
                    setPositiveButton(R.string.COM_BTN_OK) { dialog, _ ->
                        dialog.dismiss()
                        openAppDetailsSettings(this@NotiWarningDetailActivity)
                    }
                }.create().apply {
                    setCanceledOnTouchOutside(false)
                }.also {
                    try {
                        it.show()
                    } catch (_: Exception) {
                    }
                }
            }
        }
    }

    private fun initToolbar() {
        // The toolbar id is taken from the R class of the com.zenvitec.buzzad.benefit package, not
        // this app's R.
        setSupportActionBar(findViewById<Toolbar>(com.zenvitec.buzzad.benefit.R.id.toolbar))
        supportActionBar?.apply {
            title = ""
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true for every item, so all menu events are consumed. Home goes through
        // onBackPressed, so it also shows that method's toast.
        super.onOptionsItemSelected(item)
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Runs after onCreate and again after each return from a settings screen. The list
        // reflects changes the user made there.
        val settingList = findViewById<RecyclerView>(R.id.settingList)
        val items = buildSettingItems()
        if (items.size == 0) {
            finish()
        } else {
            (settingList.adapter as SettingListAdapter).setItems(items)
            settingList.adapter?.notifyDataSetChanged()
            // The icon margin is adjusted only here, not after the in-place icon fix in the click
            // handler.
            updateIconMargin(items.size)
        }
    }

    override fun finish() {
        super.finish()
        // The transition is set after super.finish(), so it applies on every close path, including
        // the one where the list becomes empty.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == notiRequestCode) {
            // If the status is negative on return, the toast waits 300 ms on the main dispatcher
            // before it shows.
            GlobalScope.launch(Dispatchers.Main) {
                if (NotificationHelper().getNotificationStatus(this@NotiWarningDetailActivity) < 0) {
                    delay(300)
                    Toast.makeText(this@NotiWarningDetailActivity, R.string.SET_APP_NOTI_TOAST01, Toast.LENGTH_LONG).show()
                }
            }

        } else if (requestCode == appDetailsRequestCode) {
            // isBackgroundRestricted needs API 28. The toast appears only once the restriction has
            // been lifted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                if (!activityManager.isBackgroundRestricted) {
                    Toast.makeText(this, getString(R.string.SET_APP_BTRY_TOAST01), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        Toast.makeText(this, R.string.HOME_RTS_OFF_TOAST01, Toast.LENGTH_LONG).show()
    }

    private fun buildSettingItems(): ArrayList<SettingListItem> {
        val items = ArrayList<SettingListItem>()

        // The notification status is read once per rebuild. A value above zero adds the
        // notification item.
        val unreadNoti = NotificationHelper().getNotificationStatus(this)

        if (!StaticService.isStatusIconEnabled(this)) {
            items.add(SettingListItem(R.string.RTS_OFF_TXT02, R.string.RTS_OFF_DES02))
        }
        if (unreadNoti > 0) {
            items.add(SettingListItem(R.string.RTS_OFF_TXT03, R.string.RTS_OFF_DES03))
        }
        // The background-restriction item can only appear on API 28 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            if (activityManager.isBackgroundRestricted) {
                items.add(SettingListItem(R.string.RTS_OFF_TXT04, R.string.RTS_OFF_DES04))
            }
        }
        return items
    }

    private fun isSamsung() = Build.MANUFACTURER.equals("samsung", ignoreCase = true)

    // The fewer warning items are listed, the larger the gap above the icon
    private fun updateIconMargin(itemCount: Int) {
        // With 2 items the margin becomes rts_off_margin_30. With 0 or with 4 or more items, the
        // early return leaves the current margin as it is.
        val topMargin = when (itemCount) {
            1 -> resources.getDimensionPixelOffset(R.dimen.rts_off_margin_40)
            2 -> resources.getDimensionPixelOffset(R.dimen.rts_off_margin_30)
            3 -> resources.getDimensionPixelOffset(R.dimen.rts_off_margin_20)
            else -> return
        }
        val params = findViewById<ImageView>(R.id.image_icon).layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = topMargin
    }

    private fun openAppDetailsSettings(context: Context) {
        // On Samsung the app details screen opens directly. Elsewhere it opens only on API 26 and
        // up. If starting it throws, the general application settings open instead, under the same
        // request code. On older non-Samsung devices nothing is started.
        if (isSamsung()) {
            startActivityForResult(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${context.packageName}")),
                    appDetailsRequestCode
            )
        } else {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startActivityForResult(
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${context.packageName}")),
                            appDetailsRequestCode
                    )
                }
            } catch (_: Exception) {
                startActivityForResult(Intent(Settings.ACTION_APPLICATION_SETTINGS), appDetailsRequestCode)
            }
        }
    }

    /**
     * A pair of string resource ids, a title and a description. The title id is also the value the
     * click handler compares against.
     */
    data class SettingListItem(val titleId: Int, val desId: Int)
}
