/*
 * Runs the general settings screen: it inflates the preference XML, routes taps to this fragment
 * and acts on them. Switch taps go through onPreferenceTreeClick. There the admin switch is
 * flipped back at once and only matches the real device admin state again in onResume; plain
 * preferences go through onPreferenceClick. The feedback entry builds a JSON snapshot of settings,
 * permissions and services in a coroutine bound to a fragment-owned Job, then passes it to a log
 * collector dialog. The remove entry checks permissions, the PIN and private gallery content
 * before deactivating device admin and opening the system uninstall screen.
 */
package com.telsarix.v3mobilesecurity.setting.fragment

import android.app.ActivityManager
import android.app.Dialog
import android.app.admin.DevicePolicyManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.KeyEvent
import android.view.accessibility.AccessibilityManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.telsarix.logcollectmodule.LogCollector
import com.telsarix.security.antivirus.AntiVirusModuleManager
import com.telsarix.security.antivirus.guardguide.WeakPointScanner
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLabels
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLogger
import com.telsarix.v3mobilesecurity.google.fcm.FcmRegistration
import com.telsarix.v3mobilesecurity.guidewizard.AdminReceiver
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.notificationscan.service.SodaNotificationListenerService
import com.telsarix.v3mobilesecurity.permission.special.AccessibilityPermissionChecker
import com.telsarix.v3mobilesecurity.pincode.MugshotRecorder
import com.telsarix.v3mobilesecurity.pincode.PinCodeRequestType
import com.telsarix.v3mobilesecurity.pincode.PinStore
import com.telsarix.v3mobilesecurity.pincode.ResultDialogHelper
import com.telsarix.v3mobilesecurity.privategallery.PGSelectionActivity
import com.telsarix.v3mobilesecurity.privategallery.PrivateGalleryUtils
import com.telsarix.v3mobilesecurity.service.StaticService
import com.telsarix.v3mobilesecurity.setting.AdminSettingActivity
import com.telsarix.v3mobilesecurity.setting.quick.QuickEditActivity
import com.telsarix.v3mobilesecurity.view.DialogHelper
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import app.permission.PermissionResult
import app.permission.PermissionType2
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import permission.NotificationAccessChecker
import permission.PermissionHelper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

/**
 * 환경설정 메인 화면으로 사용되는 Preference fragment
 * Admin(보안 잠금) 스위치 동기화, 분석 옵션 제어, 캐시적립 시작, 개선 의견 및 제거 보호 동작을 담당한다.
 *
 */
class GeneralSettingFragment : PreferenceFragmentCompat(), CoroutineScope, Preference.OnPreferenceClickListener {
    /**
     * Created in onCreatePreferences and cancelled in onDestroy; reading coroutineContext before
     * onCreatePreferences throws, because the lateinit is not yet set.
     */
    private lateinit var job: Job
    /**
     * Stays null until bindPreferences finds the "admin" switch, so every write goes through a
     * safe call.
     */
    private var adminPreference: SwitchPreferenceCompat? = null
    /**
     * Written only by refreshPinState, together with pinFailed, before the options menu is
     * invalidated.
     */
    private var pinLocked: Boolean = false
    private var pinFailed: Boolean = false
    /**
     * This single PinStore serves every hasPin check here and is the instance getPinCodeHelper
     * hands out.
     */
    private val adminChecker = PinStore()
    /**
     * Created lazily on the first refreshPinState and reused after that.
     */
    private var pinCodeHelper: MugshotRecorder? = null

    /**
     * coroutine 사용을 위한 fragment별 context 정의
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * 기기 관리자 권한 해제를 시도한다.
     */
    private fun removeDeviceAdmin() {
        val deviceAdmin = ComponentName(requireContext(), AdminReceiver::class.java)
        // A null activity gives a null manager, and the method then does nothing; requireContext
        // above still throws if the fragment is detached.
        val dpm = ((activity?.getSystemService(Context.DEVICE_POLICY_SERVICE)) as DevicePolicyManager?)
        // Checking first means removeActiveAdmin is only called for a component that is really
        // active.
        if (dpm?.isAdminActive(deviceAdmin) == true) {
            dpm.removeActiveAdmin(deviceAdmin)
        }
    }


    /**
     * 제품버전, 기기모델, Android OS 버전을 조합해 개선 요청 메일 본문에 포함할 문자열을 생성한다.
     * */
    private fun formatVersionInfo(message: String): String {
        // These defaults stay in place for any value whose lookup threw; a null product version is
        // rendered as the text null by %s.
        var productVersion: String? = ""
        var deviceModel: String? = ""
        var androidVersion = ""
        try {
            deviceModel = DeviceInfo().getDeviceModel(false)
            androidVersion = Build.VERSION.RELEASE
            productVersion = PreferenceStore.getString(activity, "productversion", null)
        } catch (e: Exception) {
            // 조회에 실패한 값은 기본값으로 둔다
        }
        // The message resource is expected to hold three %s slots, filled in the order product
        // version, device model, Android release.
        return String.format(message, productVersion, deviceModel, androidVersion)
    }

    /**
     * The constant below is the sole recipient passed to the feedback dialog.
     */
    companion object {
        // 개선의견 메일 수신 주소
        private const val OPINION_EMAIL_ADDRESS = "customer@support.example"
    }

    /**
     * 개선의견 메일 첨부로 전달할 JSON 수집 데이터를 생성한다.
     *
     * */
    private suspend fun buildReportJson(context: Context): String? {
        // appVersion joins the name and the code, for example name 2.5 and code 25 give "2.5(25)".
        val info = JsonObject().apply {
            addProperty("appVersion", DeviceInfo().getAppVersionName(context) + "(" + DeviceInfo().getVersionCode(context).toString() + ")")
            addProperty("osVersion", Build.VERSION.RELEASE)
            addProperty("modelName", DeviceInfo().getDeviceModel(false))
        }
        // Each boolean setting is stored as "1" or "0" through getSettingFlag, with the default
        // that applies when the key is missing.
        val setting = JsonObject().apply {
            addProperty("mobileData", getSettingFlag(context, "wifionly", false))
            addProperty("autoUpdate", getSettingFlag(context, "smartupdate", false))
            val options = AntiVirusModuleManager.getScanOptions(context)
            // Three flags in the fixed order detail, PUA, cloud; detail and cloud on with PUA off
            // give "1,0,1".
            addProperty("scanOption", (if (options.detail) "1" else "0") + "," +
                    (if (options.pua) "1" else "0") + "," +
                    (if (options.cloud) "1" else "0"))
            addProperty("weakScanOption", getWeakScanOptions(context))
            // The schedule day is sent only while the schedule is on, default on; when it is off
            // the value is "0", which a stored day of 0 also yields.
            if (PreferenceStore.getBoolean(context, "weakSchedule", true)) {
                addProperty("weakScanSchedule", PreferenceStore.getInt(context, "weakScheduleDay", 0).toString())
            } else {
                addProperty("weakScanSchedule", "0")
            }
            addProperty("statusbarIcon", getSettingFlag(context, "icon", true))
            // With the quick launcher on, the saved item indices are joined with ", ", for example
            // 2 and 5 give "2, 5"; off gives "0".
            if (PreferenceStore.getBoolean(context, "quick", true)) {
                val features = QuickEditActivity.loadSavedItems(context).map { it.index }
                addProperty("quickLauncher", features.joinToString())
            } else {
                addProperty("quickLauncher", "0")
            }
            addProperty("featureAlert", getSettingFlag(context, "KEY_FEATURE_NOTI", true))
            addProperty("reportAlert", getSettingFlag(context, "PREFER_REPORT_ALARM", true))
            addProperty("noticeAlert", getSettingFlag(context, "KEY_GCM_ENABLED", false))
            addProperty("eventAlert", getSettingFlag(context, "KEY_ADVERTISEMENT_AGREEMENT", false))
            addProperty("analyticsSend", getSettingFlag(context, "ga", false))
            addProperty("removeProtection", getSettingFlag(context, "admin", false))
        }
        // Runtime, special and battery values use the string encodings built by the three helper
        // methods below.
        val permission = JsonObject().apply {
            addProperty("runtime", getRuntimePermissions(context))
            addProperty("special", getSpecialPermissionCodes(context))
            addProperty("battery", getBatteryOptimizationState(context))
        }
        val service = JsonObject().apply {
            // Three states: empty when the checker reports accessibility as not enabled, otherwise
            // "1" or "0" from the system AccessibilityManager flag.
            val accessibilityEnabled = if (!NotificationAccessChecker().isAccessibilityEnabled(context)) {
                ""
            } else if ((context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager).isEnabled) {
                "1"
            } else {
                "0"
            }
            addProperty("accessibility", accessibilityEnabled)
            // Same three-state scheme: empty without listener access, "0" when the listener
            // service reports a failed rebind, "1" otherwise.
            if (!NotificationAccessChecker().hasAccess(context)) {
                addProperty("notification", "")
            } else if (SodaNotificationListenerService.isRebindFailed()) {
                addProperty("notification", "0")
            } else {
                addProperty("notification", "1")
            }
        }
        // A failed package lookup leaves both install times as empty strings instead of aborting
        // the report.
        val other = JsonObject().apply {
            val packageInfo = try {
                context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_META_DATA)
            } catch (ignore: Throwable) {
                null
            }
            // Install and update times are epoch milliseconds turned into decimal strings.
            addProperty("firstInstalledTime", packageInfo?.firstInstallTime?.toString() ?: "")
            addProperty("lastUpdateTime", packageInfo?.lastUpdateTime?.toString() ?: "")
            addProperty("purchaseStatus", DeviceInfo().getAdFreeStatus(context).toString())
            addProperty("msgToken", PreferenceStore.getString(context, "KEY_DEVICE_HASH", ""))
            addProperty("fbToken", FcmRegistration.getRegId(context))
        }
        val root = JsonObject().apply {
            add("info", info)
            add("setting", setting)
            add("permission", permission)
            add("service", service)
            add("other", other)
        }
        val gson = GsonBuilder().disableHtmlEscaping().create()
        // A serialization failure gives null, and the feedback dialog then receives no JSON.
        return try {
            gson.toJson(root)
        } catch (ignore: Throwable) {
            null
        }
    }

    /**
     * Three codes: "0" when the app is background restricted, which only Android P and later can
     * report; "2" when battery optimizations are ignored; "1" otherwise.
     */
    private fun getBatteryOptimizationState(context: Context): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val activityManager = ContextCompat.getSystemService(context, ActivityManager::class.java)
            if (activityManager?.isBackgroundRestricted == true) {
                return "0"
            }
        }
        // With no PowerManager the result is "1", the same as an app still under optimization.
        val powerManager = ContextCompat.getSystemService(context, PowerManager::class.java) ?: return "1"
        return if (powerManager.isIgnoringBatteryOptimizations(context.packageName)) "2" else "1"
    }

    /**
     * Maps a stored boolean to "1" or "0", using defaultValue when the key is missing.
     */
    private fun getSettingFlag(context: Context, key: String, defaultValue: Boolean): String {
        return if (PreferenceStore.getBoolean(context, key, defaultValue)) "1" else "0"
    }

    /**
     * Appends a fixed code with a trailing comma for each granted special access, in the order 1
     * to 8; overlay plus accessibility give "3,8,", and nothing granted gives an empty string.
     */
    private fun getSpecialPermissionCodes(context: Context): String {
        val buffer = StringBuffer()
        if (NotificationAccessChecker().isUsageStatsGranted(context)) {
            buffer.append("1,")
        }
        if (isDeviceAdminActive()) {
            buffer.append("2,")
        }
        if (Settings.canDrawOverlays(context)) {
            buffer.append("3,")
        }
        if (NotificationAccessChecker().isDndAccessGranted(context)) {
            buffer.append("4,")
        }
        if (NotificationAccessChecker().hasAccess(context)) {
            buffer.append("5,")
        }
        if (NotificationAccessChecker().isStorageManagerGranted()) {
            buffer.append("6,")
        }
        if (NotificationAccessChecker().isLocationEnabled(context)) {
            buffer.append("7,")
        }
        if (NotificationAccessChecker().isAccessibilityEnabled(context)) {
            buffer.append("8,")
        }
        return buffer.toString()
    }

    /**
     * Lists granted platform permissions joined with ", ", or an empty string when the lookup
     * fails or none is granted.
     */
    private fun getRuntimePermissions(context: Context): String {
        val permissionList = ArrayList<String>()
        val packageInfo: PackageInfo? = try {
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
        } catch (ignore: Throwable) {
            null
        }
        if (packageInfo != null) {
            // The flags array lines up by index with requestedPermissions; a permission counts
            // only if its GRANTED bit is set and its name has the android.permission. prefix.
            packageInfo.requestedPermissions?.forEachIndexed { index, permission ->
                if (packageInfo.requestedPermissionsFlags?.get(index)?.and(PackageInfo.REQUESTED_PERMISSION_GRANTED) == PackageInfo.REQUESTED_PERMISSION_GRANTED &&
                    permission.startsWith("android.permission.")
                ) {
                    permissionList.add(permission)
                }
            }
        }
        return if (permissionList.isNotEmpty()) {
            permissionList.joinToString()
        } else {
            ""
        }
    }

    /**
     * Writes one "1," or "0," for each flag returned for the current SDK, in that order; enabled,
     * disabled, enabled gives "1,0,1,".
     */
    private fun getWeakScanOptions(context: Context): String {
        val buffer = StringBuffer()
        val options = WeakPointScanner()
        val controllingPermission = WeakPointScanner.getFlagsForSdk()
        val permissionArray = controllingPermission
        for (permissionType in permissionArray) {
            if (options.isFlagEnabled(context, permissionType)) {
                buffer.append("1,")
            } else {
                buffer.append("0,")
            }
        }
        return buffer.toString()
    }

    /**
     * PIN 잠금 상태를 갱신하고 메뉴를 다시 그린다.
     */
    private fun refreshPinState() {
        // The recorder is built once per fragment with the setting-entry request type and kept for
        // later resumes.
        if (pinCodeHelper == null) {
            pinCodeHelper = MugshotRecorder(
                requireContext(),
                PinCodeRequestType.EnterSettingPinCode
            )
        }

        val helper = pinCodeHelper
        // Branches are checked in order: a recorded capture means locked and failed, a positive
        // stored count means failed but not locked, anything else clears both.
        when {
            helper != null && helper.hasRecordedCapture() -> {
                pinLocked = true
                pinFailed = true
            }

            helper != null && helper.getStoredCount() > 0 -> {
                pinLocked = false
                pinFailed = true
            }

            else -> {
                pinLocked = false
                pinFailed = false
            }
        }
        // Asks the host activity to rebuild its options menu after the flags change.
        activity?.invalidateOptionsMenu()
    }

    /**
     * 기기관리자 활성화 여부를 확인한다.
     */
    private fun isDeviceAdminActive(): Boolean {
        // Returns false when there is no activity or no policy manager.
        val dpm = (activity?.getSystemService(Context.DEVICE_POLICY_SERVICE)) as DevicePolicyManager?
        return dpm?.isAdminActive(ComponentName(requireContext(), AdminReceiver::class.java)) ?: false
    }

    /**
     * 환경설정에서 앱 삭제 절차를 수행하는 함수
     */
    private fun launchUninstall() {
        // Deactivates admin first, because Android does not let an app with an active device admin
        // be uninstalled.
        if (isDeviceAdminActive()) {
            removeDeviceAdmin()
        }
        // ACTION_DELETE with a package: URI opens the system uninstall prompt for this app;
        // NEW_TASK starts it as a separate task.
        val intent = Intent(Intent.ACTION_DELETE)
        intent.data = Uri.parse("package:" + context?.packageName)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // When no activity can handle the intent, the exception goes to Crashlytics instead of
        // crashing the screen.
        try {
            startActivity(intent)
        } catch (exception: ActivityNotFoundException) {
            Firebase.crashlytics.recordException(exception)
        }
    }

    /**
     * 개인보관함 파일이 없을 경우 바로 앱삭제 진행 아니면 모달 띄움
     * */
    private fun requestRemoveProtection() {
        // Three early exits go straight to uninstall: the share permission type is not empty, no
        // PIN is set, or the private gallery has no items.
        if (!PermissionHelper(requireActivity()).isTypeEmpty(PermissionType2.HIDDEN_GALLERY_SHARE)) {
            launchUninstall()
            return
        }
        val pinChecker = adminChecker
        if (!pinChecker.hasPin(requireContext())) {
            launchUninstall()
            return
        }
        if (!PrivateGalleryUtils.hasPrivateItems()) {
            launchUninstall()
            return
        }
        // Only here, with a PIN set and private items present, does the user see a prompt; its
        // confirm button continues to uninstall.
        showPrivateGalleryPrompt(requireContext()) {
            launchUninstall()
        }
    }

    /**
     * 보안잠금 비활성화시 비활성 여부를 묻는 모달
     */
    private fun showAdminDeactivateDialog() {
        var dialog: Dialog? = null
        // Keep restores the switch to on. Release removes admin at once when there is no PIN, and
        // asks for the PIN, after the needed permissions, when there is one.
        val builder = AlertDialogBuilder(requireContext(), R.style.SettingDialogTheme)
        builder.setCancelable(true)
            .setTitle(getString(R.string.setting_admin_disable_title))
            .setMessage(getString(R.string.setting_admin_disable_message))
            // 삭제 보호 유지
            .setPositiveButton(R.string.setting_admin_keep) { dialogInterface, _ ->
                dialogInterface.dismiss()
                // Restores the switch that onPreferenceTreeClick left on, so the UI matches the
                // still-active admin.
                dialog = null
                adminPreference?.isChecked = true
            }
            // 삭제 보호 해제
            .setNegativeButton(R.string.setting_admin_release) { dialogInterface, _ ->
                if (adminChecker.hasPin(requireContext())) {
                    val permissionHelper = PermissionHelper(requireActivity())
                    // If no SETTING_ADMIN permission is still needed, the dialog closes and PIN
                    // entry starts; otherwise PIN entry waits for a Granted result.
                    if (permissionHelper.isTypeEmpty(PermissionType2.SETTING_ADMIN)) {
                        dialogInterface.dismiss()
                        dialog = null
                        verifyPinToDisableAdmin()
                    } else {
                        permissionHelper.requestPermissions(PermissionType2.SETTING_ADMIN,
                            normalCallback = {
                                if (permissionHelper.combineResults(it) == PermissionResult.Granted) {
                                    verifyPinToDisableAdmin()
                                }
                            })
                    }
                } else {
                    // With no PIN there is nothing to verify, so admin is removed, the switch
                    // turned off and a toast shown.
                    removeDeviceAdmin()
                    dialogInterface.dismiss()
                    adminPreference?.isChecked = false
                    Toast.makeText(
                        activity,
                        getString(R.string.setting_admin_released_toast),
                        Toast.LENGTH_SHORT
                    ).show()
                    dialog = null
                }
            }
            .setOnKeyListener { dialogInterface, keyCode, event ->
                // 백키 누른 경우 처리
                when (keyCode) {
                    // Back closes the dialog and consumes the key; any other key returns false and
                    // passes through.
                    KeyEvent.KEYCODE_BACK -> {
                        dialogInterface.dismiss()
                        dialog = null
                        true
                    }

                    else -> {
                        dialog = null
                        false
                    }
                }
            }
        // The local dialog is still null here, so this builds and shows a new dialog on each call;
        // a tap outside does not close it.
        if (dialog == null) {
            dialog = builder.create()
            dialog?.setCanceledOnTouchOutside(false)
            (dialog as AlertDialog?)?.show()
        }
    }

    /**
     * The left button opens private gallery selection and does not uninstall; only the right
     * button runs onConfirmDelete.
     */
    private fun showPrivateGalleryPrompt(context: Context, onConfirmDelete: () -> Unit) {
        DialogHelper().showTwoButtonDialog(
            context = context,
            title = context.getString(R.string.key_pg_sharecase_check_title),
            description = context.getString(R.string.key_pg_sharecase_check_content),
            resId = R.drawable.ic_pg_recover_and_share_01,
            leftBtnText = context.getString(R.string.key_pg_sharecase_check_confirm),
            rightBtnText = context.getString(R.string.key_pg_sharecase_check_cancel),
            onLeftClick = {
                PGSelectionActivity.launch(context)
            },
            onRightClick = {
                onConfirmDelete()
            },
            rightTextColor = context.getColor(R.color.bx_font_light)
        )
    }


    /**
     * admin 해제를 위한 PIN 입력 화면에서 결과등록
     * */
    fun verifyPinToDisableAdmin() {
        // The first callback handles a verified PIN and removes admin; the second keeps the switch
        // on and re-reads the PIN lock state.
        ResultDialogHelper.showResultDialog(
            requireContext(),
            PinCodeRequestType.DisableDeviceAdmin,
            {
                removeDeviceAdmin()
                adminPreference?.isChecked = false
                Toast.makeText(
                    activity,
                    R.string.setting_admin_released_toast,
                    Toast.LENGTH_SHORT
                ).show()
            }, {
                adminPreference?.isChecked = true
                refreshPinState()
            })
    }

    /**
     * 보안잠금 설정 진입
     * */
    private fun openAdminSettings() {
        val adminSettingIntent = Intent(activity, AdminSettingActivity::class.java)
        // Setting the package keeps the explicit intent inside this app.
        adminSettingIntent.setPackage(requireContext().packageName)
        startActivity(adminSettingIntent)
    }

    /**
     * 환경설정에서 보안잠금 상태 메뉴와 pref 상태값을 동기화하는 함수
     * */
    private fun syncAdminPreference() {
        // Called from onResume, so after returning from the admin setting screen the switch shows
        // the real admin state.
        adminPreference?.isChecked = isDeviceAdminActive()
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // SwitchPreferenceCompat has already toggled isChecked before this runs, so isChecked
        // holds the new value the user picked.
        if (preference is SwitchPreferenceCompat) {
            val isChecked = preference.isChecked
            val key = preference.key
            if (key != null) {
                when (key) {
                    // 보안 잠금 설정 관련
                    "admin" -> {
                        // The switch never changes directly: it is reverted here and only shows
                        // the new state once onResume re-syncs it with the device policy manager.
                        if (isChecked) {
                            // 스위치는 다시 false로 되돌린다
                            adminPreference?.isChecked = false
                            // 잠금 설정 화면으로 이동
                            openAdminSettings()
                        } else {
                            // 스위치는 다시 true로 되돌린다
                            adminPreference?.isChecked = true
                            // 비활성화 모달창 띄우기
                            showAdminDeactivateDialog()
                        }
                    }
                    // analytics 관련
                    "ga" -> {
                        // Turns analytics collection on or off to match the new switch value.
                        AnalyticsLogger.setCollectionEnabled(isChecked)
                    }
                    "cashReward" -> {
                        // The toast appears only when switching on, but the service is told of the
                        // change both ways.
                        if (isChecked) {
                            Toast.makeText(
                                requireActivity(),
                                R.string.setting_cash_reward_enabled_toast,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        StaticService.notifyStateChanged(requireActivity())
                    }
                }
            }

        }
        // Always defers to the base class, so the framework's own tree-click handling still runs.
        return super.onPreferenceTreeClick(preference)
    }


    /**
     * 잠금코드 확인에 사용하는 PinStore 반환
     * */
    fun getPinCodeHelper(): PinStore {
        // Hands out the fragment's own PinStore, the same instance used for the hasPin checks
        // here.
        return adminChecker
    }

    /**
     * 설정화면 preference 바인딩 및 초기화
     * */
    fun bindPreferences() {
        // 보안 잠금
        adminPreference = findPreference<SwitchPreferenceCompat>("admin")
        // The fragment acts as click listener; switches are ignored there and handled in
        // onPreferenceTreeClick.
        adminPreference?.setOnPreferenceClickListener(this)


        // analytics 연동
        findPreference<SwitchPreferenceCompat>("ga")?.setOnPreferenceClickListener(this)

        // 캐시 적립 연동
        findPreference<SwitchPreferenceCompat>("cashReward")?.apply {
            setOnPreferenceClickListener(this@GeneralSettingFragment)
            // 캐시 적립 설정 동적 표출
            if (!AdUtils().isVisibleCashRewardSetting(this@GeneralSettingFragment.context)) {
                // The listener is attached before the check; if the ad helper hides cash reward,
                // the preference is removed from the screen.
                this@GeneralSettingFragment.preferenceScreen?.removePreference(this)
            }
        }

        // 개선의견
        findPreference<Preference>("sendcomment")?.setOnPreferenceClickListener(this)

        // 제거 보호
        findPreference<Preference>("remove")?.setOnPreferenceClickListener(this)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The XML must be inflated before bindPreferences, or every findPreference call returns
        // null.
        addPreferencesFromResource(R.xml.general_setting)
        // The Job is created here, before any coroutine launched through this fragment's scope.
        job = Job()
        bindPreferences()
    }




    /**
     * 화면 복귀 시 보안잠금 스위치와 PIN 상태를 갱신한다.
     * */
    override fun onResume() {
        super.onResume()
        // The admin sync runs first so the switch is right before the PIN state refresh rebuilds
        // the menu.
        syncAdminPreference()
        refreshPinState()
    }

    /**
     * Holds the job returned by the log collector dialog so onDestroy can cancel it.
     */
    private var reportJob: Job? = null

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the parent job stops a pending feedback coroutine; the collector's job is
        // separate and is cancelled on its own.
        job.cancel()
        reportJob?.cancel()
    }

    override fun onPreferenceClick(pref: Preference): Boolean {
        // Switch preferences are skipped here since onPreferenceTreeClick handles them.
        if (pref !is SwitchPreferenceCompat) {
            when (pref.key) {
                "sendcomment" -> {
                    // Runs on the main dispatcher in this fragment's scope, so the dialog is shown
                    // from the UI thread.
                    launch {
                        val jsonString = buildReportJson(requireContext())
                        // Yields after the JSON is built, which also ends the coroutine here if
                        // the fragment was destroyed meanwhile.
                        yield()
                        // 개선의견 UI 표시
                        reportJob = LogCollector().showSendLogDialog(
                            requireActivity(),
                            arrayOf(OPINION_EMAIL_ADDRESS),
                            getString(R.string.setting_opinion_mail_subject),
                            formatVersionInfo(
                                getString(R.string.setting_opinion_mail_body)
                            ),
                            jsonString,
                            (DeviceInfo().getAppVersionName(requireContext()).toCharArray()
                                    + DeviceInfo().getVersionCode(requireContext())
                                .toString().toCharArray())
                        )
                        // The feedback analytics event is sent right after the dialog call,
                        // whatever the user then does in the dialog.
                        AnalyticsLabels().productSettings.productSettings.userFeedbackRun.v365Page.send(context)
                    }
                }

                "remove" -> {
                    // 권한, PIN, 개인보관함 확인 후 삭제 진행
                    requestRemoveProtection()

                    // 로깅
                    AnalyticsLabels().productSettings.productSettings.deleteRun.v365Page.send(context)
                }

                else -> {}
            }

        }
        // Returning false tells the framework the click was not fully handled, so default
        // preference handling continues.
        return false
    }


}
