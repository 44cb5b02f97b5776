/*
 * Shows the URL scan settings screen: a scan on/off switch kept under KEY_URL_SCAN_STATE_ONOFF,
 * counts of blocked and allowed entries from ReportDbHandler, and links to the list and settings
 * screens. On view creation the switch is restored from preferences. Each onResume then reconciles
 * the switch with accessibility status through refreshUrlScanState and reloads the counts. Both
 * permission buttons open either a FeatureGuideDialog or the special-permission dialog, and each
 * of their callbacks ends in refreshUrlScanState. A change in the stored on/off state starts a
 * device-hash sync in a coroutine tied to the view's lifetime.
 */
package com.telsarix.v3mobilesecurity.urlscan.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.permission.PermissionType2
import app.ui.binding.UrlScanSettingsBinding
import com.telsarix.v3mobilesecurity.database.DatabaseBackup
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.permission.dialog.FeatureGuideDialog
import com.telsarix.v3mobilesecurity.permission.special.AccessibilityPermissionChecker
import com.telsarix.v3mobilesecurity.urlscan.UrlScanUtil
import com.telsarix.v3mobilesecurity.utils.findNavController
import com.telsarix.v3mobilesecurity.utils.navigateSafely
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import permission.NotificationAccessChecker
import permission.PermissionHelper

/**
 * URL 스캔 서비스 메인 화면 Fragment.
 */
@TrackedScreen(name = "07_01_00 URL")
class UrlScanMainFragment : UrlScanBaseFragment(), CoroutineScope {
    // ========== 프로퍼티 ==========

    private lateinit var binding: UrlScanSettingsBinding
    private lateinit var permissionManager: PermissionHelper
    /**
     * Created in onCreateView and cancelled in onDestroyView, so the sync coroutine stops with the
     * view. As a SupervisorJob, one failed child does not cancel the others.
     */
    private lateinit var job: Job

    /**
     * Launches default to the main thread; refreshUrlScanState overrides this with Dispatchers.IO
     * for the sync.
     */
    override val coroutineContext get() = job + Dispatchers.Main

    // ========== 라이프사이클 ==========

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        job = SupervisorJob()
        binding = UrlScanSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        job.cancel()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs when the fragment itself is destroyed, after onDestroyView has already cancelled
        // the job.
        DatabaseBackup().backupToExternal(context)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the permission or list screens picks up new
        // accessibility status and new list counts.
        refreshUrlScanState()
        updateCountLabels()
    }

    override fun onStart() {
        super.onStart()
        val prefs = PreferenceStore.impl
        // The flag is written before navigating, so the guide screen opens only on the first
        // start, even if the user backs out of it.
        if (!prefs.getBoolean(context, "KEY_GUIDE_SHOWN", false)) {
            prefs.putBoolean(context, "KEY_GUIDE_SHOWN", true)
            findNavController()?.navigateSafely(UrlScanNavigationActions.createActionThird())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            // This is a placeholder until updateCountLabels fills in the real count during
            // onResume.
            viewBlackUrlSetting.setBlueText("0")
            viewBlackUrlSetting.setItemClickListener { v ->
                navigateToBlockedUrls(v)
            }

            viewWhiteUrlSetting.setBlueText("0")
            viewWhiteUrlSetting.setItemClickListener { v ->
                navigateToAllowedUrls(v)
            }

            viewBrowserSetting.setItemClickListener { v ->
                navigateToScanSettings(v)
            }

            viewScanSetting.setItemClickListener { v ->
                onScanToggleClick(v)
            }

            btnEnable.setOnClickListener { v ->
                onSpecialPermissionClick(v)
            }
        }

        // Created after the click listeners are attached. Those listeners read it only when
        // clicked, and by then it has been set.
        permissionManager = PermissionHelper(hostActivity())

        // Sets the switch from the stored value, so the first onResume refresh starts from the
        // persisted state rather than the layout default.
        restoreSwitchState()
    }

    // ========== 비공개 메서드 ==========

    // type 1003 = 차단 목록
    private fun navigateToBlockedUrls(v: View) {
        val action = UrlScanNavigationActions.toBlackAction(1003)
        findNavController()?.navigateSafely(action)
    }

    // type 1002 = 허용 목록
    private fun navigateToAllowedUrls(v: View) {
        val action = UrlScanNavigationActions.toWhiteAction(1002)
        findNavController()?.navigateSafely(action)
    }

    private fun navigateToScanSettings(v: View) {
        val action = UrlScanNavigationActions.createActionSecond()
        findNavController()?.navigateSafely(action)
    }

    private fun onScanToggleClick(v: View) {
        if (NotificationAccessChecker().isAccessibilityEnabled(context)) {
            FeatureGuideDialog.showForType(
                context,
                PermissionType2.URL_SCAN,
                onGranted = { ->
                    onScanPermissionGranted(this@UrlScanMainFragment)
                }
            )
        } else {
            permissionManager.showSpecialPermissionDialog(
                PermissionType2.URL_SCAN,
                onCanceled = { permissionType ->
                    onScanPermissionResult(this@UrlScanMainFragment, permissionType)
                }
            )
        }
    }

    private fun onScanPermissionGranted(host: UrlScanMainFragment) {
        // Writes the switch's own checked value back through setChecked, then reconciles it with
        // accessibility status and the stored preference.
        host.binding.viewScanSetting.setChecked(host.binding.viewScanSetting.isSwitchChecked())
        host.refreshUrlScanState()
    }

    private fun onScanPermissionResult(host: UrlScanMainFragment, permissionType: PermissionType2) {
        host.refreshUrlScanState()
    }

    private fun onSpecialPermissionClick(v: View) {
        if (AccessibilityPermissionChecker().isAccessibilityServiceEnabled(context)) {
            FeatureGuideDialog.showForType(
                context,
                PermissionType2.URL_SCAN,
                onDenied = { ->
                    onSpecialPermissionGranted(this@UrlScanMainFragment)
                }
            )
        } else {
            permissionManager.showSpecialPermissionDialog(
                PermissionType2.URL_SCAN,
                onCanceled = { permissionType ->
                    onSpecialPermissionResult(this@UrlScanMainFragment, permissionType)
                }
            )
        }
    }

    private fun onSpecialPermissionGranted(host: UrlScanMainFragment) {
        host.refreshUrlScanState()
    }

    private fun onSpecialPermissionResult(host: UrlScanMainFragment, permissionType: PermissionType2) {
        host.refreshUrlScanState()
    }

    private fun refreshUrlScanState() {
        val prefs = PreferenceStore.impl
        var enabled = binding.viewScanSetting.isSwitchChecked()
        val previousState = prefs.getBoolean(context, "KEY_URL_SCAN_STATE_ONOFF", false)

        var showGuide = false
        if (NotificationAccessChecker().isAccessibilityEnabled(context)) {
            if (enabled) {
                // The callback can only show layoutDisabled (when usable is false); it never hides
                // it.
                AccessibilityPermissionChecker().registerUsableListener(context) { usable ->
                    showGuideIfNotEnabled(this@UrlScanMainFragment, usable)
                }
            }
            showGuide = false
        } else {
            // Without accessibility, the switch counts as on only if it was also on in
            // preferences. For example, stored false with the switch checked gives enabled false.
            // Stored true with the switch checked gives enabled true, and the disabled guide is
            // shown.
            enabled = previousState && enabled
            showGuide = enabled
        }

        // When the result is off and the disabled guide is already visible, the switch, the
        // sub-settings, the preference and the sync are all left unchanged.
        if (!enabled && binding.layoutDisabled.visibility == View.VISIBLE) {
            return
        }

        binding.viewScanSetting.setChecked(enabled)
        binding.viewScanSubSetting.visibility = if (enabled) View.VISIBLE else View.GONE
        binding.layoutDisabled.visibility = if (showGuide) View.VISIBLE else View.GONE

        // Saved before the comparison below, which still uses the previousState read at the start.
        prefs.putBoolean(context, "KEY_URL_SCAN_STATE_ONOFF", enabled)

        // Syncs only on a real change. With stored false, the switch checked and accessibility
        // enabled, enabled is true, so the IO coroutine runs. A repeated refresh then finds
        // previousState true and skips the sync.
        if (enabled != previousState) {
            launch(Dispatchers.IO) {
                UrlScanUtil().syncDeviceHash(context)
            }
        }
    }

    private fun showGuideIfNotEnabled(host: UrlScanMainFragment, visible: Boolean) {
        if (!visible) {
            host.binding.layoutDisabled.visibility = View.VISIBLE
        }
    }

    private fun restoreSwitchState() {
        val prefs = PreferenceStore.impl
        val enabled = prefs.getBoolean(context, "KEY_URL_SCAN_STATE_ONOFF", false)
        binding.viewScanSetting.setChecked(enabled)
        // Hidden regardless of the stored value; refreshUrlScanState may show it again.
        binding.layoutDisabled.visibility = View.GONE
    }

    private fun updateCountLabels() {
        val db = ReportDbHandler()
        // Both counts are read on the calling thread, which is the main thread when called from
        // onResume.
        val blockedCount = db.countByType(1003)
        binding.viewBlackUrlSetting.setBlueText(blockedCount.toString())
        val allowedCount = db.countByType(1002)
        binding.viewWhiteUrlSetting.setBlueText(allowedCount.toString())
    }
}
