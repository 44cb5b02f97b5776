/*
 * Shows the setup items that are still outstanding (status bar icon, notification channel,
 * background restriction, URL-scan accessibility) and closes itself once none remain.
 * getRequiredItems builds the list from current system and preference state. onCreate hands that
 * list to ButtonListAdapter along with a click handler. onResume rebuilds the list every time the
 * screen returns, then either updates the adapter and the icon margin or finishes when nothing is
 * left. The status bar item is applied in place, while the other items ask for confirmation and
 * then launch a settings screen whose result callback may show a toast.
 */
package com.telsarix.v3mobilesecurity.main

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.adapter.ButtonListAdapter
import com.telsarix.v3mobilesecurity.notimgr.NotificationHelper
import com.telsarix.v3mobilesecurity.permission.special.AccessibilityPermissionChecker
import com.telsarix.v3mobilesecurity.permission.special.NotificationSettingsIntents
import com.telsarix.v3mobilesecurity.permission.toast.PermissionToastLauncher
import com.telsarix.v3mobilesecurity.service.StaticService
import com.telsarix.v3mobilesecurity.utils.DensityConverter
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.DialogHelper
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import app.ui.binding.SettingListBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.permission.ActionEntry
import app.permission.SpecialAccessType

@TrackedScreen(name = "01_05_01 RTS_OFF")
class RequiredPermissionSettingActivity : BaseActivity() {
    private var statusBarEnabledByUser = false
    private lateinit var adapter: ButtonListAdapter
    /**
     * The binding is inflated lazily on first access, which happens at setContentView in onCreate,
     * so the layout is created once per activity instance.
     */
    private val bindingLazy = lazy { SettingListBinding.inflate(layoutInflater) }
    private val binding: SettingListBinding
        get() = bindingLazy.value

    /**
     * Shows the toolbar with an empty title and an up arrow; the up press itself is routed in
     * onOptionsItemSelected.
     */
    private fun initToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.run {
            title = ""
            // 왼쪽 상단 버튼 아이콘
            setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * The close animation pair is applied after super.finish, so the automatic finish from
     * onResume animates the same way as a user exit.
     */
    override fun finish() {
        super.finish()
        overrideEnterTransition(R.anim.close_enter, R.anim.close_exit)
    }

    /**
     * Lets the base class handle back first, then shows a long warning toast.
     */
    override fun onBackPressedCallback() {
        super.onBackPressedCallback()
        Toast.makeText(this, R.string.required_permission_back_warning, Toast.LENGTH_LONG).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overrideExitTransition(R.anim.open_enter, R.anim.open_exit)
        setContentView(binding.root)
        initToolbar()
        // Devices above O get the newer illustration, and O and below get the legacy one.
        binding.icon.setImageResource(if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) R.drawable.img_required_permission else R.drawable.img_required_permission_legacy)

        // The adapter starts with the items as of creation, and the lambda receives the
        // ActionEntry that was tapped.
        adapter = ButtonListAdapter(this@RequiredPermissionSettingActivity, getRequiredItems()) {
            when (it) {
                ActionEntry.CONFIG_STATUS_BAR -> {
                    // Enables the icon through StaticService and persists "icon" as true, so on
                    // the next check getRequiredItems no longer lists CONFIG_STATUS_BAR.
                    StaticService.setIconEnabled(this@RequiredPermissionSettingActivity, true)
                    PreferenceStore.impl.putBoolean(this@RequiredPermissionSettingActivity, "icon", true)
                    statusBarEnabledByUser = true
                    Toast.makeText(this@RequiredPermissionSettingActivity, R.string.status_bar_icon_enabled, Toast.LENGTH_LONG).show()
                    // Calling onResume directly rebuilds the list without leaving the screen; if
                    // the status bar was the last item, this finishes the activity.
                    onResume()
                }
                // The remaining items open settings only after the user confirms in the dialog.
                ActionEntry.CONFIG_ALARM -> {
                    showConfirmDialog(R.string.alarm_permission_title, R.string.alarm_permission_message) { openAlarmSettings(this) }
                }
                ActionEntry.RESTRICT_BATTERY -> {
                    showConfirmDialog(R.string.battery_restriction_title, R.string.battery_restriction_message) { openBatterySettings(this)}
                }
                ActionEntry.REQUIRED_ACCESSIBILITY -> {
                    showConfirmDialog(R.string.accessibility_permission_title, R.string.accessibility_permission_message) { openAccessibilitySettings(this)  }
                }
            }
        }
        binding.settingList.adapter = adapter
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        // Only the up item is handled, and it is treated like back; true is returned for every
        // item.
        when (item.itemId) {
            android.R.id.home -> onBackPressedCallback()
        }
        return true
    }

    /**
     * Runs on first display and after returning from any settings screen, so an item fixed there
     * disappears. An empty list finishes before the adapter or margin is touched.
     */
    override fun onResume() {
        super.onResume()
        getRequiredItems().let {
            if (it.isEmpty()) {
                finish()
                return@let
            }
            adapter.updateItems(it)
            updateContentTopMargin(it.size)
        }
    }

    /**
     * The order of the checks fixes the display order (status bar, alarm, battery, accessibility),
     * which gives at most four entries to match the cases in updateContentTopMargin.
     */
    private fun getRequiredItems(): List<ActionEntry> = mutableListOf<ActionEntry>().apply {
        if (!StaticService.isStatusIconEnabled(this@RequiredPermissionSettingActivity)) {
            add(ActionEntry.CONFIG_STATUS_BAR)
        }
        // Only a positive status lists the alarm item; zero or a negative status leaves it out.
        if (NotificationHelper().getNotificationStatus(this@RequiredPermissionSettingActivity) > 0) {
            add(ActionEntry.CONFIG_ALARM)
        }
        // isBackgroundRestricted exists only from P, so older versions never list
        // RESTRICT_BATTERY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if ((getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isBackgroundRestricted) {
                add(ActionEntry.RESTRICT_BATTERY)
            }
        }
        // Both conditions are always evaluated
        if (PreferenceStore.impl.getBoolean(this@RequiredPermissionSettingActivity, "KEY_URL_SCAN_STATE_ONOFF", false) and
            AccessibilityPermissionChecker().isAccessibilityServiceEnabled(this@RequiredPermissionSettingActivity).not()) {
            // The accessibility item appears only when the URL-scan preference is on and the
            // accessibility service is not enabled.
            add(ActionEntry.REQUIRED_ACCESSIBILITY)
        }
    }

    /**
     * Fewer items leave more room, so the icon moves down: 1 item gives 40dp, 2 give 30dp, 3 give
     * 20dp and 4 give 0. For example, 2 items at density 2.0 gives 60px. Any other size returns
     * without changes, and layout params that are not ConstraintLayout ones are left untouched.
     */
    private fun updateContentTopMargin(size: Int) {
        when (size) {
            1 -> { // 1개일 때
                DensityConverter.toPx(this@RequiredPermissionSettingActivity, 40f).toInt()
            }
            2 -> { // 2개일 때
                DensityConverter.toPx(this@RequiredPermissionSettingActivity, 30f).toInt()
            }
            3 -> { // 3개일 때
                DensityConverter.toPx(this@RequiredPermissionSettingActivity, 20f).toInt()
            }
            4 -> { // 4개일 때
                0
            }
            else -> return
        }.let {
            (binding.icon.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = it
        }
    }

    /**
     * A null channel intent skips the launch, but the ALARM toast is still shown. On return, a
     * negative status waits 300 ms on the main thread before toasting.
     */
    private fun openAlarmSettings(activity: RequiredPermissionSettingActivity){
        NotificationSettingsIntents().createChannelSettingsIntent(activity)?.let { intent ->
            activity.startActivityForResult(intent) {
                CoroutineScope(Dispatchers.Main).launch {
                    if (NotificationHelper().getNotificationStatus(activity) < 0) {
                        delay(300)
                        Toast.makeText(activity, R.string.alarm_setting_changed, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
        PermissionToastLauncher.showSwitchOrSystemToast(this@RequiredPermissionSettingActivity, SpecialAccessType.ALARM)
    }

    private fun openBatterySettings(activity: RequiredPermissionSettingActivity){
        activity.openAppDetailSettings(activity)
    }

    /**
     * The permission toast is shown right after launch; on return, a toast confirms if the service
     * is now enabled.
     */
    private fun openAccessibilitySettings(activity: RequiredPermissionSettingActivity){
        activity.startActivityForResult(AccessibilityPermissionChecker().getAccessibilitySettingsIntent(activity)) {
            if (AccessibilityPermissionChecker().isAccessibilityServiceEnabled(activity)) {
                Toast.makeText(activity, R.string.accessibility_permission_granted, Toast.LENGTH_SHORT).show()
            }
        }
        PermissionToastLauncher.showPermissionToast(this@RequiredPermissionSettingActivity)
    }

    /**
     * On Samsung or O and above, this opens this app's details page through a package: URI. An
     * exception falls back to the general application settings list. Both paths assign the
     * activity's intent property, and both check the background restriction on return.
     */
    private fun openAppDetailSettings(context: Context) {
        try {
            if (Build.MANUFACTURER.equals("samsung", ignoreCase = true) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent =
                    Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        data = Uri.parse("package:" + context.packageName)
                    }
                startActivityForResult(intent) {
                    showBackgroundRestrictedToast()
                }
            }
        } catch (exception: Exception) {
            intent = Intent(android.provider.Settings.ACTION_APPLICATION_SETTINGS)
            startActivityForResult(intent) {
                showBackgroundRestrictedToast()
            }
        }
    }

    /**
     * The callback runs from the dialog's button listener. Exceptions while building or showing
     * the dialog are swallowed, so a failure simply opens no settings screen.
     */
    private fun showConfirmDialog(titleResId: Int, messageResId: Int, callback: () -> Unit) {
        try {
            DialogHelper().showMessageDialog(
                this@RequiredPermissionSettingActivity,
                getString(titleResId),
                getString(messageResId)
            ) { _, _ -> callback() }
        } catch (_: Exception) {}
    }

    /**
     * Toasts only on P and above, and only when the restriction is now lifted; below P this is
     * silent.
     */
    private fun showBackgroundRestrictedToast() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            if (!activityManager.isBackgroundRestricted) {
                Toast.makeText(this@RequiredPermissionSettingActivity, R.string.battery_restriction_removed, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
