/*
 * Collects the app's screen and scan entry points into one singleton whose @JvmStatic methods Java
 * callers can call like static methods. Most methods build an explicit Intent for a screen of this
 * app, pin it with setPackage to the app's own package, and start it. Methods that take a nullable
 * Context return silently when it is null. Some launches also carry side steps: they set a scan
 * callback before a scan, re-register CallStateTracker, or write "new_badge_*" keys in
 * PreferenceStore. Launches that expect a result cast the Context to Activity, so those callers
 * must pass an Activity.
 */
package com.telsarix.v3mobilesecurity.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.fragment.app.Fragment

import com.telsarix.security.antivirus.AntivirusScanListener
import com.telsarix.security.antivirus.AntiVirusModuleManager
import com.telsarix.security.antivirus.ScanAapkOption
import com.telsarix.security.antivirus.ScanType
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.ad.SodaAdListener
import com.telsarix.v3mobilesecurity.ad.SodaAdModuleImpl
import com.telsarix.v3mobilesecurity.ad.SodaAvAnalyticsModuleImpl
import com.telsarix.v3mobilesecurity.ad.challenge.SecurityChallengeType
import com.telsarix.v3mobilesecurity.callblock.CallBlockActivity
import com.telsarix.v3mobilesecurity.callblock.CallStateTracker
import com.telsarix.v3mobilesecurity.cleaner.CleanerMainActivity
import com.telsarix.v3mobilesecurity.contacts.ContactsActivity
import com.telsarix.v3mobilesecurity.ixrolix.ui.IxroLixActivity
import com.telsarix.v3mobilesecurity.donotdisturb.DNDSettingActivity
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLabels
import com.telsarix.v3mobilesecurity.guidewizard.EulaActivity
import com.telsarix.v3mobilesecurity.guidewizard.GuideActivity
import com.telsarix.v3mobilesecurity.guidewizard.PermissionSettingActivity
import com.telsarix.v3mobilesecurity.linkage365.V3WebActivity
import com.telsarix.v3mobilesecurity.main.log.LogActivity
import com.telsarix.v3mobilesecurity.notice.NoticeActivity
import com.telsarix.v3mobilesecurity.notificationscan.NotificationMsgScanActivity
import com.telsarix.v3mobilesecurity.notificationscan.NotificationScanActivity
import com.telsarix.v3mobilesecurity.notimgr.NotificationHelper
import com.telsarix.v3mobilesecurity.permission.activity.PermissionRequestDialogActivity
import com.telsarix.v3mobilesecurity.permission.dialog.FeatureGuideDialog
import com.telsarix.v3mobilesecurity.personaladviser.CategoryListActivity
import com.telsarix.v3mobilesecurity.privacyscan.activity.PrivacyScanActivity
import com.telsarix.v3mobilesecurity.qrcode.QRCodeBaseActivity
import com.telsarix.v3mobilesecurity.report.ReportListActivity
import com.telsarix.v3mobilesecurity.report.ReportLoadingActivity
import com.telsarix.v3mobilesecurity.setting.AdInfoActivity
import com.telsarix.v3mobilesecurity.setting.HelpActivity
import com.telsarix.v3mobilesecurity.urlscan.UrlScanActivity
import com.telsarix.v3mobilesecurity.urlscan.UrlScanManager
import com.telsarix.v3mobilesecurity.wifimanager.WifiManagerActivity

import booster.config.BoosterLauncher
import app.permission.PermissionType2
import app.remoteconfig.RemoteUtil
import media.scan.ShowType

object ActivityLauncher {

    /**
     * The SEQ extra is added only when seq is non-null, so the receiving screen sees no SEQ key at
     * all for a null seq.
     */
    @JvmStatic
    fun startV3Web(context: Context?, seq: String?) {
        context ?: return

        val intent = Intent(context, V3WebActivity::class.java).apply {
            if (seq != null) {
                putExtra("SEQ", seq)
            }
        }
        intent.setPackage(context.packageName)
        context.startActivity(intent)
    }

    /**
     * The scan callback is set on AntiVirusModuleManager before startWeakScan runs, so the scan
     * starts with that callback already in place. cancelWeakScanResult is called only after the
     * scan has been started.
     */
    @JvmStatic
    fun startWeakScan(context: Context?, listener: AntivirusScanListener?) {
        context ?: return

        AntiVirusModuleManager.apply {
            setScanCallback(
                SodaAdModuleImpl(
                    AdUtils.SodaAdSpotType.WEAK_SCAN, SecurityChallengeType.WEAK_SCAN
                )
            )
            startWeakScan(context, listener)
        }

        NotificationHelper().cancelWeakScanResult(context)
    }

    /**
     * Follows the same steps as startWeakScan, but starts the scan through startWeakScanAdvanced
     * instead.
     */
    @JvmStatic
    fun startWeakScanDirect(context: Context?, listener: AntivirusScanListener?) {
        context ?: return

        AntiVirusModuleManager.apply {
            setScanCallback(
                SodaAdModuleImpl(
                    AdUtils.SodaAdSpotType.WEAK_SCAN, SecurityChallengeType.WEAK_SCAN
                )
            )
            startWeakScanAdvanced(context, listener)
        }

        NotificationHelper().cancelWeakScanResult(context)
    }

    /**
     * An implicit ACTION_VIEW intent lets the system choose the app that handles the URL.
     */
    @JvmStatic
    fun openUrl(context: Context?, url: String?) {
        context ?: return
        url ?: return

        val intent = Intent(Intent.ACTION_VIEW).apply {
            // Starting an activity from a non-Activity Context needs FLAG_ACTIVITY_NEW_TASK, so
            // the flag lets callers pass any Context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            data = Uri.parse(url)
        }

        // startActivity throws ActivityNotFoundException when no installed app handles the URI,
        // and the catch below ignores it.
        try {
            context.startActivity(intent)
        } catch (ignore: Exception) {
            // failures to open the URL are ignored
        }
    }

    /**
     * fromWidget goes into the intent unchanged as EXTRA_LAUNCHED_FROM_WIDGET, whether it is true
     * or false.
     */
    @JvmStatic
    fun startWifiManager(context: Context?, fromWidget: Boolean) {
        context ?: return
        val intent = Intent(context, WifiManagerActivity::class.java).apply {
            putExtra(
                "EXTRA_LAUNCHED_FROM_WIDGET",
                fromWidget
            )
        }
        intent.setPackage(context.packageName)
        context.startActivity(intent)
    }

    @JvmStatic
    fun startAdInfo(context: Context?) {
        context ?: return

        val intent = Intent(context, AdInfoActivity::class.java)
        intent.setPackage(context.packageName)
        context.startActivity(intent)
    }

    /**
     * The analytics event is sent as soon as the dialog is requested, whether or not the lambda
     * that calls boostAction ever runs.
     */
    @JvmStatic
    fun startBoost(context: Context) {

        FeatureGuideDialog.showForType(context, PermissionType2.BOOST, {
            boostAction(context)
        })

        AnalyticsLabels().booster.cleaner.update.v365Page.send(context)
    }

    private fun boostAction(context: Context) {
        BoosterLauncher.start(context)
    }

    /**
     * The tracker is unregistered and then registered again on every launch, so each call ends
     * with exactly one fresh register call. The badge key is then set to false.
     */
    @JvmStatic
    fun startCallBlock(context: Context?) {
        context ?: return

        CallStateTracker.unregister(context)
        CallStateTracker.register(context)

        context.startActivity(CallBlockActivity.createIntent(context))

        PreferenceStore.putBoolean(
            context,
            "new_badge_callblock",
            false
        )
    }

    @JvmStatic
    fun startContacts(context: Context?) {
        context ?: return

        val intent = Intent(context, ContactsActivity::class.java)
        intent.setPackage(context.packageName)
        context.startActivity(intent)
    }

    /**
     * shouldShowFuncAlert is called with true before the IxroLix screen is launched through its
     * LAUNCHER.
     */
    @JvmStatic
    fun startIxroLix(context: Context?) {
        context ?: return

        MainValue.shouldShowFuncAlert(context, true)

        IxroLixActivity.LAUNCHER.launch(context)
    }

    /**
     * Worked case: on API 26 (O) the check fails and the screen opens, while on API 27 or higher
     * the method returns before touching the tracker or the badge.
     */
    @JvmStatic
    fun startDndSettings(context: Context) {
        // only opened up to Android 8.0
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            return
        }

        // The application context is used here, so the registration is not tied to the calling
        // activity's lifecycle.
        CallStateTracker.unregister(context.applicationContext)
        CallStateTracker.register(context.applicationContext)

        val intent = Intent(context, DNDSettingActivity::class.java)
        intent.setPackage(context.packageName)
        context.startActivity(intent)
        PreferenceStore.compareAndToggle(context,
                "new_badge_dnd", true, true)
    }

    /**
     * startActivityForResult with request code 0 means the caller's onActivityResult receives the
     * EULA result under code 0.
     */
    @JvmStatic
    fun startEula(
        context: Context?
    ) {
        context ?: return

        val intent = Intent(context, EulaActivity::class.java)
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an already running EulaActivity to the front
        // instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        // The Context is cast to Activity on the next line, and that cast throws
        // ClassCastException for any non-Activity Context.
        intent.setPackage(context.packageName)
        (context as Activity).startActivityForResult(intent, 0)
    }

    /**
     * This method mirrors startEula, but for GuideActivity with request code 1. The Context must
     * again be an Activity.
     */
    @JvmStatic
    fun startGuide(context: Context?) {
        context ?: return

        val intent = Intent(context, GuideActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        intent.setPackage(context.packageName)
        (context as Activity).startActivityForResult(intent, 1)
    }

    @JvmStatic
    fun startHelp(context: Context?) {
        context ?: return

        val intent = Intent(context, HelpActivity::class.java)
        intent.setPackage(context.packageName)
        context.startActivity(intent)
    }

    /**
     * mode is passed through unchanged as the "logmode" extra, and it is not checked here.
     */
    @JvmStatic
    fun startLog(context: Context?, mode: Int) {
        context ?: return

        val intent = Intent(context, LogActivity::class.java).apply {
            putExtra("logmode", mode)
        }
        intent.setPackage(context.packageName)
        context.startActivity(intent)
    }

    /**
     * Opens the same NoticeActivity as startNoticeList, but with noti_type 101 instead of 100.
     */
    @JvmStatic
    fun startNoticeDetail(context: Context?, seq: String?) {
        context ?: return

        val intent = Intent(context, NoticeActivity::class.java)
        intent.putExtra("noti_type", 101)
        seq?.let {
            intent.putExtra("SEQ", seq)
        }
        intent.setPackage(context.packageName)
        context.startActivity(intent)
    }

    /**
     * When fragment is null the request starts from the Context, otherwise from the fragment. In
     * both cases the third argument is false.
     */
    @JvmStatic
    fun requestPermission(context: Context, fragment: Fragment?, permissionType: PermissionType2) {

        if(fragment == null) {
            PermissionRequestDialogActivity.startFromContext(context, permissionType, false)
        }else{
            PermissionRequestDialogActivity.startFromFragment(fragment, permissionType, false)
        }
    }

    /**
     * noti_type 100 distinguishes the list from the detail view, which uses 101. SEQ is optional
     * in the same way.
     */
    @JvmStatic
    fun startNoticeList(context: Context?, seq: String?) {
        context ?: return

        val intent = Intent(context, NoticeActivity::class.java)
        intent.setPackage(context.packageName)
        seq ?.let {
            intent.putExtra("SEQ", seq)
        }
        intent.putExtra(
            "noti_type",
            100
        )
        context.startActivity(intent)
    }

    @JvmStatic
    fun startNotificationMsgScan(context: Context?, showType: Any?) {
        context ?: return

        // Any value that is not an Int maps to 0, including null. For example, 3 becomes 3, but
        // the String "3" becomes 0.
        val intShowType = when (showType) {
            is Int -> showType
            else -> 0
        }

        val intent = Intent(context, NotificationMsgScanActivity::class.java)
        intent.setPackage(context.packageName)
        // Only positive values are forwarded. For 0 or a negative value, the extra is left out and
        // the screen reads its default.
        if (intShowType > 0) {
            intent.putExtra("extra_key_show_type", intShowType)
        }

        context.startActivity(intent)
    }

    @JvmStatic
    fun startNotificationScan(context: Context?, showType: Any?) {
        context ?: return

        // The same mapping as in startNotificationMsgScan applies: a non-Int or null becomes 0.
        val intShowType = when (showType) {
            is Int -> showType
            else -> 0
        }

        val intent = Intent(context, NotificationScanActivity::class.java)
        intent.setPackage(context.packageName)
        // As above, the show type extra is added only when it is greater than 0.
        if (intShowType > 0) {
            intent.putExtra("extra_key_show_type", intShowType)
        }

        context.startActivity(intent)
    }

    /**
     * For permissionType 1 the screen starts without waiting for a result, so any Context works.
     * Any other value uses startActivityForResult with request code 10 and casts the Context to
     * Activity.
     */
    @JvmStatic
    fun startPermissionSetting(
        context: Context?,
        permissionType: Int
    ) {
        context ?: return

        val intent = Intent(context, PermissionSettingActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        intent.putExtra(
            "EXTRA_PERMISSION_TYPE",
            permissionType
        )
        intent.setPackage(context.packageName)
        if (permissionType == 1) {
            context.startActivity(intent)
        } else {
            (context as Activity).startActivityForResult(intent, 10)
        }
    }


    /**
     * The result arrives under request code 6, and the Context must be an Activity because of the
     * cast.
     */
    @JvmStatic
    fun startCategoryList(context: Context?) {
        context ?: return

        val intent = Intent(context, CategoryListActivity::class.java)
        intent.setPackage(context.packageName)
        (context as Activity).startActivityForResult(intent, 6)
    }

    @JvmStatic
    fun startCleaner(context: Context) {
        val intent = Intent(context, CleanerMainActivity::class.java)
        intent.setPackage(context.packageName)
        context.startActivity(intent)
    }

    /**
     * A null showType is replaced with ShowType.NONE, so PrivacyScanActivity.launch never receives
     * null.
     */
    @JvmStatic
    fun startPrivacyScan(context: Context, showType: ShowType?) {
        PrivacyScanActivity.launch(context, showType ?: ShowType.NONE)
    }

    /**
     * The badge toggle on "new_badge_qrcode" runs after the activity start has been requested.
     */
    @JvmStatic
    fun startQrCode(context: Context?, fromMenu: Boolean) {
        context ?: return

        val intent = Intent(context, QRCodeBaseActivity::class.java)
        intent.putExtra(
            "EXTRA_LAUNCHED_FROM_MENU",
            fromMenu
        )
        intent.setPackage(context.packageName)
        context.startActivity(intent)

        PreferenceStore.compareAndToggle(context,
                "new_badge_qrcode", true, true)
    }

    /**
     * A positive reportEtm opens ReportLoadingActivity with that value and EXTRA_ENTER_TYPE 1.
     * Zero or a negative value, for example -1, opens ReportListActivity with EXTRA_ENTER_TYPE 0.
     * Both branches then toggle "new_badge_report".
     */
    @JvmStatic
    fun startReport(context: Context?, reportEtm: Long) {
        context ?: return

        if (reportEtm > 0) {
            val intent = Intent(context, ReportLoadingActivity::class.java)
            intent.putExtra("EXTRA_REPORT_ETM", reportEtm)
            intent.putExtra(
                "EXTRA_ENTER_TYPE",
                1
            )
            intent.setPackage(context.packageName)
            context.startActivity(intent)
        } else {
            val intent = Intent(context, ReportListActivity::class.java)
            intent.putExtra(
                "EXTRA_ENTER_TYPE",
                0
            )
            intent.setPackage(context.packageName)
            context.startActivity(intent)
        }

        PreferenceStore.compareAndToggle(context,
                "new_badge_report", true, true)
    }

    /**
     * Takes the same path as startReport with a reportEtm of 0 or less.
     */
    @JvmStatic
    fun startReportList(context: Context?) {
        context ?: return

        val intent = Intent(context, ReportListActivity::class.java)
        intent.putExtra(
            "EXTRA_ENTER_TYPE",
            0
        )
        intent.setPackage(context.packageName)
        context.startActivity(intent)

        PreferenceStore.compareAndToggle(context,
                "new_badge_report", true, true)
    }

    /**
     * For SCANTYPE_INIT, neither setScanCallback nor setEventHandlerCompat is called before the
     * scan starts.
     */
    @JvmStatic
    fun startScan(
        context: Activity,
        scanType: ScanType,
        listener: AntivirusScanListener?
    ) {
        val sodaAdModule = SodaAdModuleImpl(AdUtils.SodaAdSpotType.SCAN_COMPLETE,
            SecurityChallengeType.SCAN, object : SodaAdListener {
                override fun onSodaAdCallback(result: AdUtils.SodaAdResult) {

                    // AD_CLICKED maps to true and every other result maps to false.
                    val showAd = when (result) {
                        AdUtils.SodaAdResult.AD_CLICKED -> true
                        else -> false
                    }

                }
            })

        with(AntiVirusModuleManager) {
            // Every scan type except SCANTYPE_INIT sets the ad module as the scan callback and a
            // new SodaAvAnalyticsModuleImpl as the event handler, before startScan.
            if (scanType != ScanType.SCANTYPE_INIT) {
                setScanCallback(sodaAdModule)
                setEventHandlerCompat(SodaAvAnalyticsModuleImpl())
            }

            // The ScanAapkOption values are read from remote config under "aapk_on" and
            // "aapk_type" each time a scan starts.
            startScan(
                context,
                scanType,
                listener,
                ScanAapkOption(RemoteUtil.getBoolean("aapk_on"), RemoteUtil.getLong("aapk_type"))
            )
        }

        // overridePendingTransition must follow the start it applies to, so this block comes after
        // startScan.
        when (scanType) {
            ScanType.SCANTYPE_DEVICE -> {
                // A transition of (0, 0) turns off the enter and exit animations for a device
                // scan.
                context.overridePendingTransition(0, 0)
            }
            // INIT and MANUAL both slide the new screen in from the bottom while the current
            // screen stays. Other scan types keep the default transition.
            ScanType.SCANTYPE_INIT -> {
                context.overridePendingTransition(
                    R.anim.anim_bt_enter_from_bottom,
                    R.anim.anim_bt_stay
                )
            }
            ScanType.SCANTYPE_MANUAL -> {
                context.overridePendingTransition(
                    R.anim.anim_bt_enter_from_bottom,
                    R.anim.anim_bt_stay
                )
            }
            else -> {
            }
        }

    }

    /**
     * enableScanActivity is called before the intent is built, and UrlScanActivity is started
     * right after it.
     */
    @JvmStatic
    fun startUrlScan(context: Context?, from: Int) {
        context ?: return

        UrlScanManager().enableScanActivity(context)

        val intent = Intent(context, UrlScanActivity::class.java)
        intent.setPackage(context.packageName)
        // A value of -1 or lower means no "from" extra is added, while 0 and above are forwarded.
        // For example, from = 0 adds the extra and from = -1 does not.
        if (from > -1) {
            intent.putExtra("from", from)
        }
        context.startActivity(intent)
    }

}
