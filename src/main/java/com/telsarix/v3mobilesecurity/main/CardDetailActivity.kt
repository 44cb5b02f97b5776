/*
 * Shows one stored scan record, found by the id in the launching intent, and lets the user act on
 * it. onCreate sets up the views and helpers, and then loadCardDetail reads the record off the
 * main thread and fills the icon, texts and action button. The loaded record is kept in card, and
 * both onActionClicked and onResume read and change it. Its type value picks the button action:
 * deleting a file or uninstalling a package for 100, and opening device admin settings for 101.
 * Each time the user comes back, onResume checks the package again and updates or removes the
 * record.
 */
package com.telsarix.v3mobilesecurity.main

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.DialogHelper
import com.telsarix.v3mobilesecurity.view.MainCardIconTransformation
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import model2.CardModel
import records.RecordManager

@TrackedScreen(name = "01_04_011 ALERT_CARD_DES")
class CardDetailActivity : BaseActivity() {

    /**
     * Both helpers stay null until initView creates them in onCreate. Every call uses ?., so a
     * call made earlier is skipped without error.
     */
    private var statusReporter: EventLogger? = null
    private var adminHelper: RecordManager? = null
    /**
     * Set only when loadCardDetail finds a row. If the id extra is missing or no row matches, it
     * stays null, and both clicks and onResume then do nothing.
     */
    private var card: CardModel? = null

    /**
     * Builds an explicit intent for a class in the settings package and reports whether any
     * activity resolves with MATCH_DEFAULT_ONLY. openDeviceAdminSettings uses this to pick the
     * first admin screen that the device has.
     */
    private fun isSettingsActivityAvailable(className: String): Boolean {
        val intent = Intent()
        intent.setClassName("com.android.settings", className)
        return packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()
    }

    private fun onActionClicked(view: View) {
        val currentCard = card ?: return
        when (currentCard.type) {
            // A blank lastTime, or the literal string "null", is treated as a file card. Otherwise
            // lastTime is used as a package name.
            100 -> {
                val packageName = currentCard.lastTime
                if (packageName == null || packageName.isEmpty() || packageName == "null") {
                    val path = currentCard.path
                    if (path != null) {
                        val file = File(path)
                        // Failure means delete() returned false while the file still exists. The
                        // record is then set to type 102 and state 103, saved on IO, redrawn, and
                        // an info dialog is shown. If the file was already gone, exists() is
                        // false, so the success branch removes the record.
                        if (!file.delete() && file.exists()) {
                            currentCard.type = 102
                            currentCard.state = 103
                            // The save and the UI refresh are separate coroutines with no order
                            // between them. The UI reads the already changed in-memory card, so it
                            // does not wait for the write.
                            launch(Dispatchers.IO) {
                                adminHelper?.updateRecord(currentCard)
                                statusReporter?.updateFileState(14, currentCard.path)
                            }
                            launch(Dispatchers.Main) {
                                showStatusText(currentCard.state)
                                setActionButtonState(currentCard.type)
                            }
                            val dialogHelper = DialogHelper()
                            val title = getString(R.string.g2)
                            val message = getString(R.string.h2)
                            val buttonText = getString(R.string.r6)
                            dialogHelper.showInfoDialog(this@CardDetailActivity, title, message, buttonText, null)
                        } else {
                            adminHelper?.deleteRecord(currentCard)
                            statusReporter?.updateFileState(11, currentCard.path)
                            Toast.makeText(this, R.string.ni, Toast.LENGTH_SHORT).show()
                            finish()
                        }
                    }
                } else {
                    // Opens the system uninstall screen for the package and does not touch the
                    // record here. onResume removes the record once the package is no longer
                    // installed.
                    val intent = Intent("android.intent.action.DELETE")
                    intent.data = Uri.fromParts("package", packageName, null)
                    try {
                        startActivity(intent)
                    } catch (ignored: Exception) {
                    }
                }
            }
            101 -> {
                val adminPackageName = currentCard.lastTime
                // The package is stored under "devadminapk" only when getActiveAdmin returns a
                // component, and that component is passed to the settings screen. Otherwise the
                // key is cleared with null.
                val activeAdmin = DeviceInfo().getActiveAdmin(this, adminPackageName)
                if (activeAdmin != null) {
                    PreferenceStore.putString(this, "devadminapk", adminPackageName)
                    openDeviceAdminSettings(adminPackageName, activeAdmin)
                } else {
                    PreferenceStore.putString(this, "devadminapk", null)
                }
            }
        }
    }

    /**
     * Returns true only when the name and manager are non-null and at least one active admin
     * component has exactly that package. For example, with admins a.b/.R and c.d/.R, package
     * "c.d" gives true.
     */
    private fun hasActiveAdminForPackage(devicePolicyManager: DevicePolicyManager?, packageName: String?): Boolean {
        if (packageName == null) {
            return false
        }
        if (devicePolicyManager == null) {
            return false
        }
        val activeAdmins = devicePolicyManager.activeAdmins
        if (activeAdmins == null || activeAdmins.isEmpty()) {
            return false
        }
        return activeAdmins.filter { it.packageName == packageName }.isNotEmpty()
    }

    private fun loadCardDetail() {
        // A missing extra reads as -1. Any negative id stops loading and leaves the layout as
        // inflated.
        val pid = intent.getLongExtra(EXTRA_ITEM_ID, -1L)
        if (pid < 0) return

        val icon = findViewById<ImageView>(R.id.ca)
        val nameText = findViewById<TextView>(R.id.im)
        val resultText = findViewById<TextView>(R.id.jo)
        val timeText = findViewById<TextView>(R.id.mo)
        val typeText = findViewById<TextView>(R.id.io)
        val pathText = findViewById<TextView>(R.id.ko)

        launch(Dispatchers.Main) {
            // Run db in thread
            val cardModel = withContext(Dispatchers.IO) {
                // Only the first summary returned for the id is shown. A null or empty result ends
                // the coroutine and leaves card null.
                ReportDbHandler().listScanSummaries(pid)?.firstOrNull()
            } ?: return@launch

            card = cardModel

            // A null lastTime means a file card, shown with the generic icon and the text after
            // the last '/'. For example, "/sdcard/Download/x.apk" shows "x.apk".
            if (cardModel.lastTime == null) {
                icon.setImageResource(R.drawable.o1)
                nameText.text = cardModel.path?.substringAfterLast("/")
            } else {
                // The icon and label lookups run on the Default dispatcher, then resume on Main to
                // set the views. Glide shows R.drawable.o1 if the icon fails to load.
                val appIcon = withContext(Dispatchers.Default) {
                    DeviceInfo().getAppIcon(baseContext, cardModel.lastTime)
                }
                val options = RequestOptions()
                    .transform(MainCardIconTransformation(ContextCompat.getDrawable(this@CardDetailActivity, R.drawable.p1)))
                Glide.with(icon)
                    .load(appIcon)
                    .apply(options)
                    .error(R.drawable.o1)
                    .into(icon)
                val appLabel = withContext(Dispatchers.Default) {
                    DeviceInfo().getAppLabel(baseContext, cardModel.lastTime ?: "")
                }
                nameText.text = appLabel
            }

            resultText.text = cardModel.result
            timeText.text = AppHelper().formatDateTime(this@CardDetailActivity, cardModel.timeMillis)

            // Kinds 103 and 105 share a label and also replace the toolbar title set in initView.
            // Unknown kinds get that same label but keep the title.
            when (cardModel.kind) {
                100 -> typeText.text = baseContext.getString(R.string.O9)
                101 -> typeText.text = baseContext.getString(R.string.P9)
                102 -> typeText.text = baseContext.getString(R.string.Q9)
                103, 105 -> {
                    typeText.text = baseContext.getString(R.string.R9)
                    supportActionBar?.setTitle(getString(R.string.n0))
                }
                104 -> typeText.text = baseContext.getString(R.string.T9)
                106 -> typeText.text = baseContext.getString(R.string.V9)
                107 -> typeText.text = baseContext.getString(R.string.S9)
                else -> typeText.text = baseContext.getString(R.string.R9)
            }

            // Order matters because both methods write R.id.xl. For types 100 and 101,
            // setActionButtonState's text replaces the one from showStatusText; for other types
            // the status text remains.
            showStatusText(cardModel.state)
            pathText.text = cardModel.path
            setActionButtonState(cardModel.type)
        }
    }

    /**
     * Tries the brand-specific admin-add screen first, then two general admin lists, then the
     * security settings action. Only the first choice gets the DEVICE_ADMIN extra that targets the
     * component, and the final action is started without an availability check.
     */
    private fun openDeviceAdminSettings(packageName: String?, componentName: ComponentName) {
        // Xiaomi devices use their own device admin screen
        val className = if (Build.BRAND.equals("Xiaomi", ignoreCase = true) || Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)) {
            "com.android.settings.MiuiDeviceAdminAdd"
        } else {
            "com.android.settings.DeviceAdminAdd"
        }
        val intent = Intent()
        // With NO_HISTORY the settings screen is not kept on the back stack, so leaving it returns
        // here and onResume checks the admin state again.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        when {
            isSettingsActivityAvailable(className) -> {
                intent.component = ComponentName("com.android.settings", className)
                intent.putExtra("android.app.extra.DEVICE_ADMIN", componentName)
            }
            isSettingsActivityAvailable("com.android.settings.DeviceAdminSettings") -> {
                intent.component = ComponentName("com.android.settings", "com.android.settings.DeviceAdminSettings")
            }
            isSettingsActivityAvailable("com.android.settings.DeviceAdminSettingsActivity") -> {
                intent.component = ComponentName("com.android.settings", "com.android.settings.DeviceAdminSettingsActivity")
            }
            else -> {
                intent.action = "android.settings.SECURITY_SETTINGS"
            }
        }
        // If no activity handles the intent, the exception is swallowed and nothing opens.
        try {
            startActivity(intent)
        } catch (ignored: Exception) {
        }
    }

    /**
     * States 101 and unknown states set the same result text and leave the action label unchanged.
     * The other states set both texts.
     */
    private fun showStatusText(state: Int) {
        val result = findViewById<TextView>(R.id.lo)
        val action = findViewById<TextView>(R.id.xl)
        when (state) {
            100 -> {
                result.setText(R.string.Gt)
                action.setText(R.string.i0)
            }
            101 -> {
                result.text = baseContext.getString(R.string.Ht)
            }
            102 -> {
                result.setText(R.string.It)
                action.setText(R.string.i0)
            }
            103 -> {
                result.setText(R.string.Jt)
                action.setText(R.string.k0)
            }
            104 -> {
                result.setText(R.string.Kt)
                action.setText(R.string.l0)
            }
            else -> {
                result.text = baseContext.getString(R.string.Ht)
            }
        }
    }

    /**
     * Types 100 and 101 show the button with different labels. Any other type, such as 102 after a
     * failed delete, hides it, so onActionClicked cannot be reached for those records.
     */
    private fun setActionButtonState(type: Int) {
        val action = findViewById<TextView>(R.id.xl)
        val layer = findViewById<Button>(R.id.v2)
        when (type) {
            100 -> {
                action.setText(R.string.i0)
                layer.setText(R.string.v6)
                layer.visibility = View.VISIBLE
            }
            101 -> {
                action.setText(R.string.j0)
                layer.setText(R.string.L)
                layer.visibility = View.VISIBLE
            }
            else -> {
                layer.setText(R.string.M)
                layer.visibility = View.GONE
            }
        }
    }

    /**
     * Must run before loadCardDetail: it creates the helpers that load and click handling use, and
     * it sets the default title that kinds 103 and 105 replace.
     */
    private fun initView() {
        val toolbar = findViewById<Toolbar>(R.id.Mo)
        val action = findViewById<Button>(R.id.v2)
        setSupportActionBar(toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setTitle(getString(R.string.m0))
        }
        statusReporter = EventLogger()
        adminHelper = RecordManager()
        action.setOnClickListener { onActionClicked(it) }
    }

    /**
     * The transition override runs on every close, including the finish() calls in onActionClicked
     * and onResume.
     */
    override fun finish() {
        super.finish()
        overrideEnterTransition(R.anim.o, R.anim.v)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        overrideExitTransition(R.anim.q, R.anim.u)
        setContentView(R.layout.j)
        initView()
        loadCardDetail()
    }

    /**
     * Home runs onBackPressedCallback and then still passes the item to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedCallback()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs on each return to the screen, for example after the uninstall or admin settings
     * screens. If loading has not set card yet, nothing happens.
     */
    override fun onResume() {
        super.onResume()
        launch(Dispatchers.Main) {
            val cardModel = card ?: return@launch
            val devicePolicyManager = getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
            val packageName = cardModel.lastTime
            if (packageName != null && packageName.isNotEmpty() && packageName != "null") {
                if (DeviceInfo().isPackageInstalled(baseContext, packageName)) {
                    // A type 100 card becomes 101 when the package now has an active admin, and a
                    // 101 card becomes 100 when it no longer does. Each change is saved on IO and
                    // the button is redrawn.
                    if (cardModel.type == 100) {
                        if (hasActiveAdminForPackage(devicePolicyManager, packageName)) {
                            cardModel.type = 101
                            launch(Dispatchers.IO) {
                                adminHelper?.updateRecord(cardModel)
                            }
                            launch(Dispatchers.Main) {
                                setActionButtonState(cardModel.type)
                            }
                        }
                    } else if (cardModel.type == 101 && !hasActiveAdminForPackage(devicePolicyManager, packageName)) {
                        cardModel.type = 100
                        launch(Dispatchers.IO) {
                            adminHelper?.updateRecord(cardModel)
                        }
                        launch(Dispatchers.Main) {
                            setActionButtonState(cardModel.type)
                        }
                    }
                } else {
                    // The package is no longer installed, for example after the uninstall opened
                    // from onActionClicked. The record is removed with code 11, the same as a
                    // deleted file, and the screen closes without waiting for the IO work.
                    launch(Dispatchers.IO) {
                        adminHelper?.deleteRecord(cardModel)
                        statusReporter?.updateFileState(11, cardModel.path)
                    }
                    finish()
                }
            }
        }
    }

    companion object {
        /**
         * Key for the long record id that loadCardDetail reads; an absent key defaults to -1.
         */
        const val EXTRA_ITEM_ID = "item_id"
    }
}
