/*
 * Runs the app's home screen as one activity that swaps between the safe, warning, menu and
 * setting fragments, walks the first-run setup through a chain of launched screens, and routes
 * menu, widget and notification actions to feature screens after checking permissions. Setup
 * progress is kept in preference flags (product_init, guidewizard, initpermissioncompleted,
 * initscancompleted) that initSettingCheck reads in a fixed order, launching the first missing
 * step and returning. Screens launched for setup, billing and permission settings come back
 * through onActivityResult, which records the step by request code and, for some steps, re-enters
 * the setup check. Feature openings pass through dispatchMenuAction, which either starts the
 * screen or requests permissions, and the permission callbacks reopen the feature through the
 * PermissionType2.open extension. Back presses, the ending ad popup and the warning state share
 * the endingShown, adCode, backPressJob and warningActive fields.
 */
package com.telsarix.v3mobilesecurity.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.Button
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import applockguide.AppLockGuide
import auth.AuthData
import authnotice.AuthNoticeManager
import com.telsarix.security.antivirus.AntiVirusModuleManager
import com.telsarix.security.antivirus.ScanIntListener
import com.telsarix.security.antivirus.ScanType
import com.telsarix.security.antivirus.UpdateType
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.ad.PointHomeWrapper
import com.telsarix.v3mobilesecurity.ad.SodaAdListener
import com.telsarix.v3mobilesecurity.ad.SodaAdModuleImpl
import com.telsarix.v3mobilesecurity.ad.ending.SodaEndingPopup
import com.telsarix.v3mobilesecurity.ahnlabshop.TelsarixShopEventDialog
import com.telsarix.v3mobilesecurity.ahnlabshop.TelsarixShopEventMgr
import com.telsarix.v3mobilesecurity.ahnlabshop.TelsarixShopFloating
import com.telsarix.v3mobilesecurity.applock.activity.AppLockActivity
import com.telsarix.v3mobilesecurity.applock.service.AppLockService
import com.telsarix.v3mobilesecurity.applock.service.AppLockStatus
import com.telsarix.v3mobilesecurity.auth.AuthManager
import com.telsarix.v3mobilesecurity.badgesmgr.BadgeManager
import com.telsarix.v3mobilesecurity.bigbrother.BigBrotherReporter
import com.telsarix.v3mobilesecurity.callblock.CallBlockChecker
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.donotdisturb.RingerModeController
import com.telsarix.v3mobilesecurity.endofservice.EndOfServiceDialog
import com.telsarix.v3mobilesecurity.endofservice.EosPrefs
import com.telsarix.v3mobilesecurity.fingerprint.FingerprintHandler
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsEvent
import com.telsarix.v3mobilesecurity.google.analytics.ScreenTracker
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.google.fcm.FcmRegistration
import com.telsarix.v3mobilesecurity.inappbilling.BillingActivity
import com.telsarix.v3mobilesecurity.inappbilling.IabActivity
import com.telsarix.v3mobilesecurity.inappbilling.IabUtils
import com.telsarix.v3mobilesecurity.linkage365.V3WebActivity
import com.telsarix.v3mobilesecurity.linkage365.WebInterface
import com.telsarix.v3mobilesecurity.linkage365.WebResult
import com.telsarix.v3mobilesecurity.linkage365.WebResultCallback
import com.telsarix.v3mobilesecurity.main.fragment.MainMenuFragment
import com.telsarix.v3mobilesecurity.main.fragment.MainSafeFragment
import com.telsarix.v3mobilesecurity.main.fragment.MainWarningFragment
import com.telsarix.v3mobilesecurity.notice.NoticeDialog
import com.telsarix.v3mobilesecurity.notice.NoticeManager
import com.telsarix.v3mobilesecurity.notimgr.NotificationHelper
import com.telsarix.v3mobilesecurity.pincode.MugshotRecorder
import com.telsarix.v3mobilesecurity.pincode.PinCodeRequestType
import com.telsarix.v3mobilesecurity.privacyscan.ImageScanner
import com.telsarix.v3mobilesecurity.privacyscan.dialog.PrivacyScanDialogs
import com.telsarix.v3mobilesecurity.privategallery.PGSelectionActivity
import com.telsarix.v3mobilesecurity.privategallery.PrivateGalleryUtils
import com.telsarix.v3mobilesecurity.report.ReportUtils
import com.telsarix.v3mobilesecurity.service.StaticService
import com.telsarix.v3mobilesecurity.setting.AdInfoActivity
import com.telsarix.v3mobilesecurity.setting.RateAppHelper
import com.telsarix.v3mobilesecurity.setting.fragment.SettingPreferenceFragment
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.telsarix.v3mobilesecurity.view.DialogHelper
import com.telsarix.v3mobilesecurity.widget.WidgetUpdater
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.messaging.messaging
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.permission.PermissionType2
import app.permission.PermissionResult
import app.permission.PermissionType
import java.io.File
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import logcleaner.LogCleaner
import permission.PermissionHelper
import app.remoteconfig.RemoteUtil
import media.scan.ShowType

/**
 * Implements AuthNoticeManager.Listener so every auth notice outcome comes back through
 * handleAuthData, and DialogInterface.OnCancelListener so cancelling a dialog that uses this
 * listener finishes the activity through activityRef.
 */
@TrackedScreen(name = "HOME")
class MainActivity : IabActivity(), AuthNoticeManager.Listener, DialogInterface.OnCancelListener {
    /**
     * Built in onCreate before any setup check and rebuilt in onNewIntent; every isTypeEmpty check
     * and requestPermissions call in this class goes through it, so it must be set before
     * startInitCheck, handleIntentAction or onStart run.
     */
    private lateinit var permissionManager: PermissionHelper

    /**
     * Holds the coroutine started by refreshSafeStatus; while it is still active a new refresh
     * returns early, so at most one status recalculation runs at a time.
     */
    private var warningJob: Job? = null

    /**
     * True when the warning fragment reports at least one item. selectTab uses it to choose
     * between the warning and safe fragments on the home tab, and onBackPressedCallback uses it to
     * decide whether leaving needs the report database check.
     */
    private var warningActive = false

    private var safeFragment: MainSafeFragment? = null
    private var warningFragment: MainWarningFragment? = null
    private var menuFragment: MainMenuFragment? = null
    private var settingFragment: SettingPreferenceFragment? = null

    /**
     * Set in onResume and cleared in onPause. refreshSafeStatus returns at once while this is
     * false, so delayed refreshes queued by checkResumeSession are dropped when the screen is not
     * in front.
     */
    private var resumed = false
    /**
     * Set when onCreate finds another home instance alive; onDestroy then leaves the shared main
     * state and the update handler registered by the running instance untouched.
     */
    private var isDuplicate = false
    /**
     * Written at the start of each status refresh coroutine. checkResumeSession compares the
     * current time with it against sessionTimeout; the value 0 means no refresh has run yet in
     * this instance.
     */
    private var backgroundTime = 0L
    /**
     * Language at creation or at the last configuration change. A different language sets
     * languageChanged, which onResume consumes once to notify StaticService.
     */
    private var language: String? = null
    private var languageChanged = false
    private var endOfServiceDialog: EndOfServiceDialog? = null

    /** Load state of the ending ad */
    internal var adCode = 0

    /** Whether the first back press has already been handled */
    private var endingShown = false

    /**
     * Set when the initial scan is launched. onResume and hideSplashView send REQ_SCAN_START to
     * StaticService while it is set, and only hideSplashView clears it.
     */
    private var initScanPending = false
    /**
     * Kept so releaseLocalReceiver unregisters exactly the instance that registerLocalReceiver
     * added.
     */
    private var localReceiver: BroadcastReceiver? = null

    /**
     * Internal so the ad listener can reach it through activityRef; created in initEndingPopup,
     * re-initialised after each close and destroyed in releaseEndingPopup.
     */
    internal var endingPopup: SodaEndingPopup? = null
    private var endingAdListener: SodaAdListener? = null

    /**
     * Time the ending popup was shown. The second back press measures the popup's time on screen
     * from this value.
     */
    private var endingShownTime = 0L

    /**
     * Delayed retry of onBackPressedCallback while the ending ad has not yet met its minimum
     * impression time. It is cancelled when the ad closes and in onDestroy.
     */
    private var backPressJob: Job? = null

    /**
     * A WeakReference does not keep the activity reachable, so ad, web and module callbacks that
     * fire after the activity is gone find null and skip their work.
     */
    internal var activityRef: WeakReference<MainActivity>? = null

    private var pointHome: PointHomeWrapper? = null

    // Bottom navigation tabs
    private val tabSafe = 1
    private val tabMenu = 2
    private val tabSetting = 3
    /**
     * Starts on tabSafe. refreshSafeStatus reselects the home tab only while this still equals
     * tabSafe, so a background refresh never pulls the user away from the menu or setting tab.
     */
    private var currentTab = 1
    /**
     * One second. checkResumeSession refreshes immediately when more than this has passed since
     * the last refresh, otherwise it waits this long first.
     */
    private val sessionTimeout = 1000L
    /**
     * After the exit toast, endingShown is reset after this many milliseconds, so only a second
     * back press within two seconds leaves the screen.
     */
    private val backAdDelay = 2000L
    /**
     * Values of adCode: 0 while the ending ad is loading or after it closed, adStateReady after
     * LOAD_SUCCESS, and adStateFail once loadNext has no other source. Only adStateReady lets the
     * first back press show the popup.
     */
    private val adStateReady = 0x00000001
    internal val adStateFail = -0x00000001
    /**
     * Marks that a 201 verify result has been seen. getAndSet returns the previous value, so the
     * first 201 only sets the flag and each later 201 updates the ad-free state.
     */
    private val verityHandled = AtomicBoolean()
    /**
     * A single scan handler passed to every scan launch and to the version-change threat scan, so
     * all scan types report to the same object; getScanEventHandler exposes it to other classes.
     */
    private val scanListener = ScanEventHandler()
    /**
     * Registered with AntiVirusModuleManager at the end of onCreate and replaced with null in
     * onDestroy, but only by an instance that is not a duplicate.
     */
    private val updateListener = ActivationResultCallback()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // A stored main state from INITIALIZED through RESUMED means another home activity is
        // still alive, so this instance is flagged as a duplicate and finishes. Any other stored
        // state, such as the one left by a destroyed instance, lets creation go ahead normally.
        when (V3MobileSecurityApp.getApp().getMainState()) {
            Lifecycle.State.INITIALIZED,
            Lifecycle.State.CREATED,
            Lifecycle.State.STARTED,
            Lifecycle.State.RESUMED -> {
                isDuplicate = true
                finish()
            }
            else -> Unit
        }
        // Records this instance's early lifecycle state, which is one of the states listed above,
        // so a second launch while this one lives is treated as a duplicate.
        V3MobileSecurityApp.getApp().setMainState(lifecycle.currentState)

        // The messaging token is requested only so its arrival is logged; the token value itself
        // is not used here.
        Firebase.messaging.token.addOnSuccessListener {
            VmdLogger.debug { "MainActivity, onCreate, token received" }
        }
        RemoteUtil.fetchRemoteConfig()
        permissionManager = PermissionHelper(this)

        language = Locale.getDefault().language

        setContentView(R.layout.activity_main)
        activityRef = WeakReference(this)

        // The fragments come from the layout, so they are looked up by id after setContentView. A
        // missing or differently typed fragment leaves its field null, and every later use is
        // skipped by the safe call.
        safeFragment =
            supportFragmentManager.findFragmentById(R.id.fragment_main_safe) as? MainSafeFragment
        // Both the home fragment's menu and the menu tab route clicks to handleMenuClick, which
        // ignores every click until the guide wizard flag is set.
        safeFragment?.menuHandler = ::handleMenuClick
        safeFragment?.onSpecialClick = ::openV3Web
        safeFragment?.onBannerClick = ::openIxroLix
        safeFragment?.onNoticeClick = ::openHelpSeq1450
        safeFragment?.onUpdateClick = ::openHelpSeq1452
        safeFragment?.onScanClick = ::openHelpSeq1451
        safeFragment?.onRewardClick = ::openRequiredPermissionSetting
        // Fills the last scan and update times before the first tab is shown, so the safe fragment
        // does not appear empty.
        refreshSafe()

        warningFragment =
            supportFragmentManager.findFragmentById(R.id.fragment_main_warning) as? MainWarningFragment

        settingFragment =
            supportFragmentManager.findFragmentById(R.id.fragment_setting) as? SettingPreferenceFragment

        menuFragment =
            supportFragmentManager.findFragmentById(R.id.fragment_main_menu) as? MainMenuFragment
        menuFragment?.itemClickListener = ::handleMenuClick

        // The local receiver is registered before any refresh runs, so refresh broadcasts sent
        // during the rest of creation are already handled.
        registerLocalReceiver()

        setupBottomNavigation()

        // warningActive is still false here, so the safe fragment shows first; the warning
        // fragment appears only after refreshSafeStatus has counted its items.
        selectTab(tabSafe)

        initProductPaid()

        AuthNoticeManager().loadNotice(this)

        val rateAppHelper = RateAppHelper(this)
        // While product_init is unset the rate date is recorded on each launch, so the rate dialog
        // timing counts from the last launch before first setup completes.
        if (!PreferenceStore.getBoolean(this, "product_init", false)) {
            rateAppHelper.recordRateDate()
        }

        // Any Throwable from the rate dialog is swallowed so it cannot stop the rest of onCreate.
        if (rateAppHelper.shouldShowRateDialog()) {
            try {
                rateAppHelper.showRateDialog()
            } catch (e: Throwable) {
            }
        }
        initPointHome()
        // The setup check runs before the launch intent is handled. handleIntentAction returns
        // unless the initial scan is complete and the EULA current, so widget and notification
        // actions arriving during setup are dropped.
        startInitCheck()
        handleIntentAction(intent)

        AppLockService.checkService(this)

        // The image observer is registered only when realtime image scanning is turned on.
        val imageScanner = ImageScanner()
        if (imageScanner.isRealtimeImageScanEnabled(this)) {
            imageScanner.requestRegisterImageObserver(this)
        }

        AnalyticsEvent().home().main().appLaunch().noLabel().send(this)

        RingerModeController.getInstance(this)

        initEndingPopup()

        // These reporting, ad-info and log cleaning tasks start only once the initial scan has
        // completed; a first launch defers them to a later onCreate.
        if (PreferenceStore.getBoolean(this, "initscancompleted", false)) {
            BigBrotherReporter.start()
            ReportUtils.scheduleReportNotification(this)
            if (AdInfoActivity.isAdExpired(this)) {
                ActivityLauncher.startAdInfo(this)
            }
            LogCleaner().clean(20)
        }

        // Starts the antivirus integrity check; a failing module code ends in a dialog that
        // finishes the activity.
        registerModuleCallback()

        AntiVirusModuleManager.registerUpdateHandler(updateListener)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        AppLockService.checkService(this)
        // A reused instance rebuilds its permission helper and handles the new intent, but does
        // not rerun the setup chain or the other onCreate work.
        permissionManager = PermissionHelper(this)
        initProductPaid()
        AuthNoticeManager().loadNotice(this)
        handleIntentAction(intent)
    }

    override fun onResume() {
        super.onResume()
        refreshSettingFragment()
        // The setting tab badge shows while a setting PIN capture is recorded, as reported by
        // isPinLockRequired.
        setBadgeVisible(isPinLockRequired())
        safeFragment?.startInitialBinding()
        // A language change seen in onConfigurationChanged is reported to StaticService once, on
        // the next resume.
        if (languageChanged) {
            languageChanged = false
            StaticService.notifyStateChanged(this)
        }
        NotificationHelper().createNotificationChannels(this)
        AntiVirusModuleManager.refreshEngineState(this)

        // devadminapk holds a package name. After one second, if DeviceInfo returns a source
        // directory for that package, a toast reports that the device admin package was found.
        val devAdmin = PreferenceStore.getString(this, "devadminapk", null)
        if (devAdmin != null) {
            launch {
                delay(1000)
                val apk = DeviceInfo().getApkSourceDir(this@MainActivity, devAdmin)
                if (apk != null) {
                    Toast.makeText(this@MainActivity, R.string.device_admin_apk_found, Toast.LENGTH_SHORT).show()
                }
            }
        }

        refreshSafe()
        refreshMenu()
        resumed = true
        // Hides the splash view half a second after each resume; unlike hideSplashView this does
        // not clear initScanPending.
        launch {
            delay(500)

            val view = findViewById<View>(R.id.splash_view)
            if (view != null) {
                view.visibility = View.GONE
            }
        }
        // Schedules a status refresh, immediate or after sessionTimeout depending on how long ago
        // the last one ran.
        checkResumeSession()

        // initScanPending is not cleared here, so StaticService receives REQ_SCAN_START on each
        // resume until hideSplashView clears the flag.
        if (initScanPending) {
            StaticService.startServiceWithRequest(this, StaticService.REQ_SCAN_START)
        }

        CallBlockChecker.checkPermission(this)
        CallBlockChecker.checkService(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // backPressJob runs in its own CoroutineScope that is not tied to the activity, so it has
        // to be cancelled here explicitly.
        backPressJob?.cancel()
        // A duplicate leaves the running home screen's state and update handler in place.
        if (!isDuplicate) {
            // Overwrites the state this instance stored in onCreate; the next onCreate checks this
            // value to decide whether it is a duplicate.
            V3MobileSecurityApp.getApp().setMainState(lifecycle.currentState)
            AntiVirusModuleManager.registerUpdateHandler(null)
        }
        // The point home wrapper, local receiver and ending popup are released in every instance,
        // duplicates included, since each instance creates its own.
        pointHome?.release()
        pointHome = null
        releaseLocalReceiver()
        releaseEndingPopup()
    }

    override fun onStart() {
        super.onStart()
        // The state notification is sent only once setup has finished the initial scan.
        if (PreferenceStore.getBoolean(this, "initscancompleted", false)) {
            StaticService.notifyStateChanged(this)
        }
        invalidateOptionsMenu()

        // A new notice check runs only when the app flag is on and no new notice is already known.
        if (AppHelper().isFlagEnabled(this)) {
            if (!NoticeManager.hasNewNotice(this)) {
                NoticeManager().checkForNewNotice(this)
            }
        }

        // After setup, each start asks for the DEFAULT permissions. Cancelling this request
        // finishes the activity, and results go to applyPermissionResult for DEFAULT.
        if (PreferenceStore.getBoolean(this, "initscancompleted", false)) {
            permissionManager.requestPermissions(
                type = PermissionType2.DEFAULT,
                onCanceled = { finish() },
                normalCallback = { applyPermissionResult(PermissionType2.DEFAULT, it) }
            )
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onCancel(dialog: DialogInterface?) {
        // Goes through activityRef so a cancel that arrives after the activity is gone does
        // nothing.
        activityRef?.get()?.finish()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The resources are updated before the language is read, so the new locale is picked up by
        // later string lookups.
        resources.updateConfiguration(newConfig, null)
        val newLanguage = Locale.getDefault().language
        // A null previous language means none has been recorded yet, so no change is flagged on
        // the first reading.
        if (language != null && language != newLanguage) {
            languageChanged = true
        }
        language = newLanguage
    }

    override fun onNoticeConfirmed(data: AuthData) {
        handleAuthData(data)
    }

    override fun onNoticeLinkClicked(data: AuthData) {
        handleAuthData(data)
        val link = data.linkUrl
        // The auth data is handled first, which can finish the activity; the link is opened
        // afterwards only when it is not empty.
        if (link.length > 0) {
            DeviceInfo().openUrlOrStore(this, link)
        }
    }

    override fun onNoticeClosed(data: AuthData) {
        handleAuthData(data)
    }

    fun getScanEventHandler(): ScanEventHandler = scanListener

    override fun onBillingInitCompleted(consumed: Boolean) {
        // Purchases are queried only when billing set-up reports true.
        if (consumed) {
            queryItemPurchases()
            querySubsPurchases()
        }
    }

    override fun onPurchaseUpdated(purchaseState: Int) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Request 0: results 52 and 70 mark the EULA agreed and restart the setup chain; any
            // other result closes the home screen after handleAuthResult has run.
            0 -> {
                handleAuthResult(resultCode)
                if (resultCode == 52 || resultCode == 70) {
                    EulaManager().setAgreed(this, true)
                    startInitCheck()
                } else {
                    finish()
                }
            }
            // Request 1: result 1000 stores the guide wizard flag and launches the initial scan,
            // setting initScanPending so StaticService is asked to start it; any other result
            // closes home.
            1 -> {
                if (resultCode == 1000) {
                    PreferenceStore.putBoolean(this, "guidewizard", true)

                    initScanPending = true

                    // Test-only shortcut that skips the initial scan
                    if (hasFastInitFlag()) {
                        onActivityResult(10100, 10102, null)
                        PreferenceStore.putBoolean(this, "initscancompleted", true)

                        val toast =
                            Toast.makeText(this, "(^____._.____^)", Toast.LENGTH_LONG)
                        toast.show()
                    } else {
                        ActivityLauncher.startScan(this, ScanType.SCANTYPE_INIT, scanListener)
                    }
                } else {
                    finish()
                }
            }
            // Request 10: result 0 records that the permission step is done and restarts the setup
            // chain; any other result closes home.
            10 -> {
                if (resultCode == 0) {
                    PreferenceStore.putBoolean(this, "initpermissioncompleted", true)
                    startInitCheck()
                } else {
                    finish()
                }
            }
            // Request 12 is used by both the billing screen and openV3Web; on return the stored
            // ad-free result decides whether home and menu are rebound.
            12 -> {
                checkAdFreeResult()
            }
            // Request 14 returns from the push consent screen and shows the bottom sheet that
            // checkFcmRegistration deferred.
            14 -> {
                showBottomSheet()
            }
            // Request 10100: result 10101 completes initial setup by storing the scan flag,
            // updating widgets, running the push consent or bottom sheet, the shop event and the
            // gallery refresh, then hiding the splash and sending the pending scan request. Result
            // 10103 only moves the bottom bar back to the home item.
            10100 -> {
                when (resultCode) {
                    10101 -> {
                        PreferenceStore.putBoolean(this, "initscancompleted", true)
                        WidgetUpdater.updateAll(this)
                        checkFcmRegistration()
                        showShopEvent()
                        PrivateGalleryUtils.refresh(this)
                        hideSplashView()
                    }
                    10103 -> {
                        val view = findViewById<BottomNavigationView>(R.id.bottom_navigation)
                        if (view != null) {
                            view.selectedItemId = R.id.nav_home
                        }
                    }
                }
            }

            else -> {
                // Request codes that PermissionType2.fromRequestCode maps back to a feature arrive
                // from permission settings screens. Unmapped codes fall through with no effect.
                handlePermissionResult(requestCode)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        VmdLogger.info { "onRequestPermissionsResult, \uc0ac\uc6a9\ud558\ub294 \ubd80\ubd84\uc774 \uc788\uc74c" }

        // Request codes that PermissionType2 cannot map are ignored. Granted opens the feature.
        // DeniedNoShow asks again with the request's permissions converted to PermissionType,
        // dropping names that do not convert. Other results matter only for AV and DEFAULT, which
        // recheck the core permissions once setup is done.
        val featureType = PermissionType2.fromRequestCode(requestCode) ?: return
        when (permissionManager.resolveGrantResults(permissions, grantResults)) {
            PermissionResult.Granted -> {
                featureType.open(this)
            }

            PermissionResult.DeniedNoShow -> {
                val list =
                    permissions.mapNotNull { PermissionType.fromString(it) }
                permissionManager.requestPermissions(
                    type = featureType,
                    onCanceled = { finishIfCoreFeature(featureType) },
                    permissionList = list,
                    resultCallback = { handlePermissionResult(requestCode) }
                )
            }

            else -> {
                when (featureType) {
                    PermissionType2.AV, PermissionType2.DEFAULT -> {
                        checkInitScanCompleted()
                    }
                    else -> { }
                }
            }
        }
    }

    private fun showShopEvent() {
        // The shop event is checked only while the app flag is on.
        if (AppHelper().isFlagEnabled(this)) {
            launch {
                // The event data is read on the IO dispatcher. The pair's first value gates the
                // dialog and its second value is the event URL, which must be an https URL.
                val pair = withContext(Dispatchers.IO) {
                    shopEventDataCoroutine(this@MainActivity)
                }
                val eventUrl = pair.second
                if (eventUrl != null && URLUtil.isHttpsUrl(eventUrl)) {
                    if (!isFinishing) {
                        if (pair.first) {
                            // yield gives other queued work on this dispatcher a turn before the
                            // dialog is built, and the finishing check above runs before it.
                            yield()
                            val event = TelsarixShopEventDialog(this@MainActivity, eventUrl)
                            // The dialog is shown from the web callback through
                            // showShopEventDialog, which checks the activity state again. create()
                            // loads the event page without showing the dialog.
                            event.setCallbackFromWeb(ShopEventCallback(this@MainActivity))
                            event.create()
                        }
                    }
                }
            }
        }
    }

    override fun onBackPressedCallback() {
        // With warnings showing, leaving directly is allowed only when the report database holds
        // no non-special events; otherwise the exit dialog asks first.
        if (warningActive) {
            launch {
                val canGoBack = withContext(Dispatchers.IO) {
                    ReportDbHandler().countNonSpecialEvents() == 0
                }
                if (canGoBack) {
                    super@MainActivity.onBackPressedCallback()
                } else {
                    showExitDialog()
                }
            }
        } else {
            // First back press: the ending popup is shown only when the END ad spot is enabled,
            // the app flag is on and the ad has loaded. Otherwise a toast is shown and endingShown
            // is reset after backAdDelay, so only a press within that window exits.
            if (!endingShown) {
                endingShown = true
                if (AdUtils().getAdStatus(
                        this,
                        AdUtils.SodaAdSpotType.END
                    ) && AppHelper().isFlagEnabled(this) && adCode == adStateReady
                ) {
                    AnalyticsEvent().home().ending().showEnding()
                        .label("").send(this)
                    endingPopup?.show()
                    endingShownTime = System.currentTimeMillis()
                    endingShown = true
                } else {
                    Toast.makeText(
                        this,
                        R.string.back_press_exit,
                        Toast.LENGTH_SHORT
                    ).show()

                    launch {
                        delay(backAdDelay)
                        endingShown = false
                    }
                }
            } else {
                // The ending ad has to stay visible for its minimum impression time
                val impressionTime = System.currentTimeMillis() - endingShownTime
                val limitTime =
                    AdUtils().getAdImpressionTime(AdUtils.SodaAdSpotType.END)
                VmdLogger.debug { "MainActivity, onBackPressed, ending impressionTime: $limitTime" }
                if (impressionTime >= limitTime) {
                    super.onBackPressedCallback()
                } else {
                    // Only one retry is pending at a time, so repeated presses during the wait do
                    // not stack extra calls.
                    if (backPressJob == null || !backPressJob!!.isActive) {
                        backPressJob?.cancel()
                        backPressJob =
                            CoroutineScope(Dispatchers.Main).launch {
                                delay(limitTime - impressionTime)
                                // The retry re-enters this method with endingShown still true,
                                // reaching the time check again with the elapsed time now at or
                                // past the limit.
                                onBackPressedCallback()
                            }
                    }
                }
            }
        }
    }

    override fun onVerityCompleted(result: String?, code: Int, purchaseVersion: Int) {
        // Results that arrive after the activity is destroyed are dropped, since they touch
        // fragments and views.
        if (isDestroyed) {
            return
        }

        when (code) {
            // Code 201: only after the first 201 has been seen is the stored ads state set to
            // true; screens are rebound only when that state changes from false to true, so
            // repeated 201 results do not rebind.
            201 -> {
                if (verityHandled.getAndSet(true)) {
                    val utils = IabUtils()
                    val previousState = utils.getIabAdsState(this)
                    utils.setIabAdsState(this, true)
                    if (!previousState) {
                        safeFragment?.startInitialBinding()
                        refreshMenu()
                    }
                }
            }

            // These codes rebind the home fragment and refresh the menu without changing the
            // stored ads state.
            200, 500, 501, 504 -> {
                safeFragment?.startInitialBinding()
                refreshMenu()
            }
        }
    }

    private fun checkAdFreeResult() {
        try {
            // 599 is the default when no result is stored, so a missing result also rebinds, like
            // a stored 200; any Throwable while reading is swallowed.
            val resultCode =
                PreferenceStore.getInt(this, "prefer_adfree_resultcode", 599)
            if (resultCode == 200 || resultCode == 599) {
                safeFragment?.startInitialBinding()
                refreshMenu()
            }
        } catch (e: Throwable) {
        }
    }

    private fun showExitDialog() {
        // The negative button is the exit action and finishes the activity; the positive button
        // only dismisses. Back cancels the dialog, while a touch outside does nothing.
        val builder = AlertDialogBuilder(this, R.style.ExitDialogTheme)
        builder.setCancelable(true)
        builder.setTitle(R.string.exit_dialog_title)
        builder.setMessage(R.string.exit_dialog_message)
        builder.setNegativeButton(
            R.string.common_exit,
            DialogInterface.OnClickListener { _: DialogInterface?, _: Int -> finish() })
        builder.setPositiveButton(R.string.common_cancel, null)

        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Internal entry point for the setup chain; it only forwards to initSettingCheck.
     */
    internal fun startInitCheck() {
        initSettingCheck()
    }

    private fun initSettingCheck() {
        val preferences = PreferenceStore.getPreferences(this)

        // No setup step runs until the antivirus module reports integrity enabled.
        if (!AntiVirusModuleManager.isIntegrityEnabled(this)) {
            return
        }

        // Installs that finished the initial scan: when DEFAULT permissions are still missing,
        // either the permission screen with argument 0 or the core permission recheck runs, and
        // setup stops. When none are missing but the permission step was never recorded, argument
        // 2 is used and setup stops if the EULA is outdated, otherwise argument 1 is used and
        // setup continues.
        val isScanCompleted = preferences.getBoolean("initscancompleted", false)
        if (isScanCompleted) {
            if (!permissionManager.isTypeEmpty(PermissionType2.DEFAULT)) {
                val isPermissionCompleted = preferences.getBoolean("initpermissioncompleted", false)
                if (!isPermissionCompleted) {
                    ActivityLauncher.startPermissionSetting(this, 0)
                } else {
                    checkInitScanCompleted()
                }
                return
            } else {
                val isPermissionCompleted = preferences.getBoolean("initpermissioncompleted", false)
                if (!isPermissionCompleted) {
                    val isAgreementRequired = EulaManager().isEulaOutdated(this)
                    if (isAgreementRequired) {
                        ActivityLauncher.startPermissionSetting(this, 2)
                        return
                    } else {
                        ActivityLauncher.startPermissionSetting(this, 1)
                    }
                }
            }
        } else {
            // Installs that have not finished the initial scan must complete the permission screen
            // before anything else.
            val isPermissionCompleted =
                preferences.getBoolean("initpermissioncompleted", false)
            if (!isPermissionCompleted) {
                ActivityLauncher.startPermissionSetting(this, 0)
                return
            }
        }

        // isProductInit is read before checkVersionChanged clears product_init, so on an upgrade
        // initProduct receives true and skips the first-install badge and app lock step. When
        // initProduct succeeds it calls initSettingCheck again from the top.
        val isProductInit = preferences.getBoolean("product_init", false)
        val isVersionChanged = checkVersionChanged()
        if (!isProductInit || isVersionChanged) {
            initProduct(isProductInit)
        } else {
            // Remaining steps run in order: EULA, guide wizard, initial scan. The first missing
            // one launches its screen and returns, and that screen's result handling carries setup
            // on.
            val isAgreementRequired = EulaManager().isEulaOutdated(this)
            if (isAgreementRequired) {
                ActivityLauncher.startEula(this)
                return
            }

            val isGuideWizard = preferences.getBoolean("guidewizard", false)
            if (!isGuideWizard) {
                ActivityLauncher.startGuide(this)
                return
            }

            if (!preferences.getBoolean("initscancompleted", false)) {
                initScanPending = true
                ActivityLauncher.startScan(this, ScanType.SCANTYPE_INIT, scanListener)
                return
            }

            // An Android API level change since the last check resets the stored permission state.
            if (checkApiChanged()) {
                PermissionHelper.resetState(this)
            }

            // Every setup step is done: the service state is refreshed, the splash hidden and the
            // auth result applied before the later checks.
            StaticService.notifyStateChanged(this)
            hideSplashView()
            handleAuthState()

            // Integrity is checked again because the auth handling above can take time and start
            // an update.
            if (!AntiVirusModuleManager.isIntegrityEnabled(this)) {
                return
            }
            checkFcmRegistration()
            showShopEvent()

            // Only a non-empty stored customer number triggers the web status check.
            val custNum = preferences.getString("v3365_cust_num", "")
            if (custNum != null) {
                if (custNum.length > 0) {
                    checkV3365Auth(custNum)
                }
            }
        }
    }

    private fun handleAuthState() {
        // A notice that should be shown takes over, and its listener callbacks later reach
        // handleAuthData. Otherwise, for 52 and 70 a one-time notice dialog shows when the result
        // has a message but a blank title, and the code then goes to handleAuthResult.
        val authResult = AuthManager().loadAuthResult(this)
        if (AuthNoticeManager().shouldShowNotice(this, authResult.noticeType)) {
            AuthNoticeManager().showNotice(this, authResult, this)
        } else {
            if (authResult.resultCode == 52 || authResult.resultCode == 70) {
                if (authResult.noticeTitle.trim().isEmpty() && authResult.noticeMessage.trim().length > 0
                ) {
                    NoticeDialog(this, authResult.noticeMessage.trim()).showIfNotShownBefore()
                }
            }
            handleAuthResult(authResult.resultCode)
        }
    }

    private fun hideSplashView() {
        // The splash view is hidden half a second later, on the activity's own coroutine.
        launch {
            delay(500)
            val view = findViewById<View>(R.id.splash_view)
            if (view != null) {
                view.visibility = View.GONE
            }
        }

        // The pending initial scan request is sent once and the flag cleared, so later resumes do
        // not repeat it.
        if (initScanPending) {
            StaticService.startServiceWithRequest(this, StaticService.REQ_SCAN_START)
            initScanPending = false
        }
    }

    /**
     * The bottom sheet is shown when the push consent screen was shown before, or when it is not
     * launched now. A launched one shows it on its return (request 14).
     */
    private fun checkFcmRegistration() {
        if (!FcmRegistration.isNewAgreeDialogShown(this)) {
            val fcmRegistration = FcmRegistration()
            val fcm = fcmRegistration.launchPushSettingsAfterDelay(this)
            if (fcm == null) {
                showBottomSheet()
            }
        } else {
            showBottomSheet()
        }
    }

    private fun showBottomSheet() {
        // The dark web sheet is built only when MainValue.shouldShowNewFunc allows it.
        if (MainValue.shouldShowNewFunc(this, true)) {
            val view = View.inflate(this, R.layout.bottom_sheet_dark_web, null)
            val bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialogTheme)
            bottomSheetDialog.setContentView(view)
            bottomSheetDialog.setCanceledOnTouchOutside(true)

            val btn = view.findViewById<Button>(R.id.btn_dark_web)
            btn.setOnClickListener {
                bottomSheetDialog.dismiss()

                // The click goes through activityRef, so startIxroLix receives null when the
                // activity is gone; missing DARK_WEB permissions are requested instead.
                if (permissionManager.isTypeEmpty(PermissionType2.DARK_WEB)) {
                    ActivityLauncher.startIxroLix(activityRef?.get())
                } else {
                    requestPermission(PermissionType2.DARK_WEB)
                }
            }
            // 3: expanded state
            bottomSheetDialog.behavior.state = 3
            bottomSheetDialog.show()
        }
    }

    private fun checkVersionChanged(): Boolean {
        // Compares the stored version code with the installed one; on a difference it stores the
        // new code and clears product_init in a single edit, then returns true. Example: stored 0
        // on first install returns true but skips the upgrade work; stored 120 with 121 installed
        // also refreshes the gallery, resets permission state, clears the push registration id and
        // rescans threat apps when events exist.
        val oldCode = PreferenceStore.getInt(this, "versioncode", 0)
        val deviceInfo = DeviceInfo()
        val newCode = deviceInfo.getVersionCode(this).toInt()
        if (oldCode != newCode) {
            val editor = PreferenceStore.getEditor(this)
            editor.putInt("versioncode", newCode)
            editor.putBoolean("product_init", false)
            editor.apply()

            // Skipped on first install
            if (oldCode != 0) {
                PrivateGalleryUtils.refresh(this)

                PermissionHelper.resetState(this)

                FcmRegistration.saveRegId(this, "")

                val detectionCount = ReportDbHandler().countNonSpecialEvents()
                if (detectionCount > 0) {
                    AntiVirusModuleManager.startThreatAppScan(this, scanListener)
                }
            }
            return true
        }
        return false
    }

    private fun checkApiChanged(): Boolean {
        // The first call only records SDK_INT and reports no change. Later calls return true once
        // per SDK change: stored 33 and running 34 stores 34 and returns true, and the next call
        // returns false.
        val oldCode = PreferenceStore.getInt(this, "apicode", 0)
        val newCode = Build.VERSION.SDK_INT
        if (oldCode == 0) {
            PreferenceStore.putInt(this, "apicode", newCode)
            return false
        } else if (oldCode != newCode) {
            PreferenceStore.putInt(this, "apicode", newCode)
            return true
        }

        return false
    }

    private fun initProduct(isInit: Boolean) {
        // On first install the badge count is sent and the app lock service updated; upgrades skip
        // this.
        if (!isInit) {
            val badgeManager = BadgeManager(this)
            badgeManager.sendBadgeCount(1, -1)
            AppLockService.updateService(this, false)
        }
        ReportUtils.scheduleReportNotification(this)

        StaticService.notifyStateChanged(this)
        // Fingerprint and version preferences are written on the IO dispatcher inside runCatching.
        // Only success sets product_init and re-enters initSettingCheck on the main thread. A
        // failure is recorded to Crashlytics and leaves product_init false, so the next start
        // tries again.
        launch(Dispatchers.IO) {
            val result = runCatching {
                if (FingerprintHandler.getSupportManufacture(this@MainActivity) == 0) {
                    FingerprintHandler(this@MainActivity).enableFingerprint(null, false)
                }

                val editor = PreferenceStore.getEditor(this@MainActivity)
                val insideVersionCode = DeviceInfo().getVersionCode(this@MainActivity).toInt()
                editor.putInt("versioncode", insideVersionCode)
                // Stored as the version name followed directly by the build code, e.g. name N with
                // code 121 gives "N(Build 121)".
                val insideVersion =
                    DeviceInfo().getAppVersionName(this@MainActivity) + "(Build " + insideVersionCode + ")"
                editor.putString("productversion", insideVersion)
                editor.apply()
            }
            if (result.isSuccess) {
                PreferenceStore.putBoolean(this@MainActivity, "product_init", true)
                launch(Dispatchers.Main) {
                    initSettingCheck()
                }
            }
            val error = result.exceptionOrNull()
            if (error != null) {
                Firebase.crashlytics.recordException(error)
            }
        }
    }

    private fun setupBottomNavigation() {
        val view = findViewById<BottomNavigationView>(R.id.bottom_navigation)
        if (view != null) {
            // Returning true lets the bar mark the item as selected; unknown ids return false and
            // leave the selection unchanged.
            view.setOnItemSelectedListener { item ->
                when (item.itemId) {
                    R.id.nav_home -> {
                        selectTab(tabSafe)
                        true
                    }
                    R.id.nav_menu -> {
                        selectTab(tabMenu)
                        true
                    }
                    R.id.nav_setting -> {
                        selectTab(tabSetting)
                        true
                    }
                    else -> false
                }
            }
        }
    }

    fun checkResumeSession() {
        val currentTime = System.currentTimeMillis()

        // Example: with the last refresh 5000 ms ago the refresh runs now; with it 400 ms ago, or
        // with no refresh yet (0), it runs after sessionTimeout.
        if (backgroundTime != 0L && currentTime - backgroundTime > sessionTimeout) {
            launch {
                refreshSafeStatus()
            }
        } else {
            launch {
                delay(sessionTimeout)
                refreshSafeStatus()
            }
        }
    }

    fun requestStatusRefresh() {
        // Unlike checkResumeSession this refreshes without any delay, though refreshSafeStatus
        // still returns while the screen is not resumed.
        launch {
            refreshSafeStatus()
        }
    }

    private fun refreshSafe() {
        // Copies the scan and update times from the antivirus module into the safe fragment.
        safeFragment?.let { fragment ->
            val lastScanTime = AntiVirusModuleManager.getLastScanTime(this)
            fragment.setTimes(lastScanTime, AntiVirusModuleManager.getLastUpdateTime(this))
        }
    }

    private fun refreshSafeStatus() {
        // Nothing is recalculated while the screen is not resumed.
        if (!resumed) {
            return
        }
        val preferences = PreferenceStore.getPreferences(this)
        // The warning state is computed only once product setup, EULA agreement, guide wizard and
        // initial scan are all done.
        if (preferences.getBoolean("product_init", false) && EulaManager().isAgreed(this)
            && preferences.getBoolean("guidewizard", false) && preferences.getBoolean("initscancompleted", false)
        ) {
            // A refresh already in progress wins; this call is dropped rather than queued.
            if (warningJob?.isActive == true) {
                return
            }
            // Runs on a separate main-thread CoroutineScope, which is not cancelled in onDestroy.
            warningJob = CoroutineScope(Dispatchers.Main).launch {
                backgroundTime = System.currentTimeMillis()
                // A missing warning fragment counts as zero items, which selects the safe state.
                warningActive = (warningFragment?.countItems() ?: 0) > 0
                yield()
                // The status bar colour follows warningActive before the home tab is redrawn.
                if (warningActive) {
                    setStatusBarColorRes(R.color.status_bar_warning)
                } else {
                    setStatusBarColorRes(R.color.status_bar_safe)
                }
                // Reselecting the home tab swaps in the warning or safe fragment that matches the
                // new state.
                if (currentTab == tabSafe) {
                    selectTab(tabSafe)
                }
                WidgetUpdater.updateAll(this@MainActivity)
            }
        } else {
            // Setup is not finished, so the check is polled again; while backgroundTime is still 0
            // this repeats about once per sessionTimeout until setup finishes or the screen
            // pauses.
            checkResumeSession()
        }
    }

    private fun refreshMenu() {
        launch {
            // The menu's ad status is refreshed on the activity's coroutine, as is the setting
            // menu below.
            menuFragment?.refreshAdStatus()
        }
    }

    private fun refreshSettingFragment() {
        launch {
            settingFragment?.refreshMenu()
        }
    }

    private fun selectTab(tabId: Int) {
        // Builds one transaction that shows the chosen tab's fragment and hides the rest; on the
        // home tab warningActive picks warning over safe. A fragment is reported to ScreenTracker
        // only when it goes from hidden to shown, so reselecting the visible tab does not count
        // another view.
        currentTab = tabId
        val transaction = supportFragmentManager.beginTransaction()
        when (currentTab) {
            tabSafe -> {
                if (warningActive) {
                    warningFragment?.let {
                        if (it.isHidden) {
                            ScreenTracker.trackFragment(it)
                        }
                        transaction.show(it)
                    }
                    safeFragment?.let { transaction.hide(it) }
                } else {
                    warningFragment?.let { transaction.hide(it) }
                    safeFragment?.let {
                        if (it.isHidden) {
                            ScreenTracker.trackFragment(it)
                        }
                        transaction.show(it)
                    }
                }
                menuFragment?.let { transaction.hide(it) }
                settingFragment?.let { transaction.hide(it) }
            }
            tabMenu -> {
                warningFragment?.let { transaction.hide(it) }
                safeFragment?.let { transaction.hide(it) }
                menuFragment?.let {
                    if (it.isHidden) {
                        ScreenTracker.trackFragment(it)
                    }
                    transaction.show(it)
                }
                settingFragment?.let { transaction.hide(it) }
            }
            tabSetting -> {
                warningFragment?.let { transaction.hide(it) }
                safeFragment?.let { transaction.hide(it) }
                menuFragment?.let { transaction.hide(it) }
                settingFragment?.let {
                    if (it.isHidden) {
                        ScreenTracker.trackFragment(it)
                    }
                    transaction.show(it)
                }
            }
        }
        // The service is notified after every tab change, including the reselects from
        // refreshSafeStatus.
        transaction.commit()
        StaticService.notifyStateChanged(this)
    }

    private fun showOsVersionDialog() {
        val builder = AlertDialogBuilder(this, R.style.OsVersionDialogTheme)
        // Both the OK button and cancelling the dialog finish the activity; a touch outside does
        // nothing.
        builder.setCancelable(true)
        builder.setTitle(R.string.os_not_supported_title)
        builder.setMessage(getString(R.string.os_not_supported_message, "OS ${Build.VERSION.RELEASE}"))
        builder.setNegativeButton(
            R.string.common_ok
        ) { _, _ -> finish() }
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnCancelListener { finish() }
        dialog.show()
    }

    private fun handleAuthData(data: AuthData?) {
        // A null notice result is ignored; status 0 applies the stored result code, and any other
        // status closes the home screen.
        if (data == null) {
            return
        }
        if (data.status == 0) {
            handleAuthResult(data.resultCode)
        } else {
            finish()
        }
    }

    private fun handleAuthResult(authCode: Int) {
        // The end-of-service value comes from AuthManager. -1 finishes the activity; 52 and 70
        // show the end-of-service dialog only when the value is non-empty and the show flag, true
        // by default, allows it; 73 shows it as expired; 80 shows the unsupported OS dialog. After
        // the switch every code starts a smart update and rebinds home and menu.
        val endDate = AuthManager().getEndOfServiceUrl(this)
        when (authCode) {
            -1 -> {
                finish()
            }

            52, 70 -> {
                val showMessage = PreferenceStore.getBoolean(this, EosPrefs.showStateKey, true)
                if (endDate != null && endDate.length != 0 && showMessage) {
                    showEndOfService(endDate, false)
                }
            }

            73 -> {
                showEndOfService(endDate, true)
            }

            80 -> {
                showOsVersionDialog()
            }
        }
        AntiVirusModuleManager.startUpdate(this, UpdateType.UPDATETYPE_SMART, 8, UpdateHandler())
        safeFragment?.startInitialBinding()
        refreshMenu()
    }

    private fun showEndOfService(endDate: String?, isExpired: Boolean) {
        // A null value shows nothing. One dialog is created lazily and reused, so later calls show
        // that first instance even with a different value or expired flag, and a dialog already
        // showing is left alone.
        if (endDate == null) {
            return
        }
        if (endOfServiceDialog == null) {
            endOfServiceDialog = EndOfServiceDialog(this, endDate, isExpired)
        }
        if (endOfServiceDialog?.isShowing == true) {
            return
        }
        endOfServiceDialog?.show()
    }

    private fun startUpdate() {
        // Sets the ad module for the UPDATE_COMPLETE spot as the scan callback before the manual
        // update starts, and labels the analytics event by whether Wi-Fi is connected.
        AntiVirusModuleManager.setScanCallback(SodaAdModuleImpl(AdUtils.SodaAdSpotType.UPDATE_COMPLETE, null))
        AntiVirusModuleManager.startUpdate(this, UpdateType.UPDATETYPE_MANUAL, null, UpdateHandler())
        val networkType = if (DeviceInfo().isWifiConnected(this)) "Wi-Fi" else "Cellular"
        AnalyticsEvent().home().update().manualUpdate().label(networkType).send(this)
    }

    internal fun handleMenuClick(action: MainMenuItem) {
        // Clicks are ignored until the guide wizard flag is set. Privacy scan first goes through
        // PrivacyScanDialogs, whose callback dispatches the action.
        if (isGuideWizardDone()) {
            when (action) {
                MainMenuItem.MENU_PRIVACY_SCAN -> {
                    PrivacyScanDialogs(this).checkAndPrompt(this) {
                        dispatchMenuAction(MainMenuItem.MENU_PRIVACY_SCAN)
                    }
                }
                else -> dispatchMenuAction(action)
            }
        }
    }

    private fun handleIntentAction(intent: Intent?) {
        if (intent == null) {
            return
        }
        // Intent actions are handled only after integrity is enabled, the initial scan is done and
        // the EULA is current.
        if (!AntiVirusModuleManager.isIntegrityEnabled(this)) {
            return
        }
        val isScanCompleted = PreferenceStore.getBoolean(this, "initscancompleted", false)
        val isAgreementRequired = EulaManager().isEulaOutdated(this)
        if (!isScanCompleted || isAgreementRequired) {
            return
        }
        val authManager = AuthManager()
        // Auth results 73 and 80, which handleAuthResult answers with the expired and unsupported
        // OS dialogs, block every intent action.
        if (authManager.getAuthResultCode(this) == 73 || authManager.getAuthResultCode(this) == 80) {
            return
        }
        // The from extra selects the action, with -1 when absent matching no branch; SEQ is passed
        // on to the notice and web screens.
        val actionType = intent.getIntExtra("from", -1)
        val seq = intent.getStringExtra("SEQ")
        VmdLogger.debug { "MainActivity, handleNotificationAction, actionType: $actionType, seq: $seq" }
        when (actionType) {
            // Per the analytics events sent, 1 comes from the widget and 19 from the notification
            // bar. A pending auth notice shows first and drops the action.
            1, 19 -> {
                if (AuthNoticeManager().hasPendingNotice(this)) {
                    AuthNoticeManager().showPendingNotice(this, this)
                    return
                }
                // The shortcut scan starts only when no DEFAULT permissions are missing; the
                // analytics event is sent either way.
                if (permissionManager.isTypeEmpty(PermissionType2.DEFAULT)) {
                    ActivityLauncher.startScan(this, ScanType.SCANTYPE_SHORTCUT, scanListener)
                }
                if (actionType == 1) {
                    AnalyticsEvent().home().widget().widgetScan().noLabel().send(this)
                } else {
                    AnalyticsEvent().home().notificationBar().barScan().noLabel().send(this)
                }
            }
            5 -> {
                // Actions 5 and 21 open their screens only on API level 26 or lower.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                    dispatchMenuAction(MainMenuItem.MENU_CALL_BLOCK)
                }
            }
            // Action 7 passes its own code to the URL scan screen, where the menu path passes -1.
            7 -> ActivityLauncher.startUrlScan(this, actionType)
            103 -> startUpdate()
            11 -> dispatchMenuAction(MainMenuItem.MENU_URL_SCAN)
            12 -> {
                if (AppHelper().isFlagEnabled(this)) {
                    ActivityLauncher.startNoticeList(this, seq)
                }
            }
            13 -> dispatchMenuAction(MainMenuItem.MENU_BOOSTER)
            14, 18 -> {
                // As with the scan actions, 14 comes from the widget and 18 from the notification
                // bar, and a pending auth notice takes precedence.
                if (AuthNoticeManager().hasPendingNotice(this)) {
                    AuthNoticeManager().showPendingNotice(this, this)
                    return
                }
                dispatchMenuAction(MainMenuItem.MENU_PRIVACY_CLEANER)
                WidgetUpdater.updateCleanerWidgets(this)
                if (actionType == 14) {
                    AnalyticsEvent().home().widget().widgetCleaner().noLabel().send(this)
                } else {
                    AnalyticsEvent().home().notificationBar().barCleaner().noLabel().send(this)
                }
            }
            // 15 and 16 only record which surface opened the app.
            15, 16 -> {
                if (actionType == 15) {
                    AnalyticsEvent().home().widget().widgetOpen().noLabel().send(this)
                } else {
                    AnalyticsEvent().home().notificationBar().barOpen().noLabel().send(this)
                }
            }
            20 -> dispatchMenuAction(MainMenuItem.MENU_GALLERY_LOCK)
            21 -> {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                    dispatchMenuAction(MainMenuItem.MENU_DND)
                }
            }
            22 -> dispatchMenuAction(MainMenuItem.MENU_QRCODE)
            // The report time comes from the intent, with -1 when the extra is absent.
            23 -> ActivityLauncher.startReport(this, intent.getLongExtra("EXTRA_REPORT_ETM", -1L))
            25 -> dispatchMenuAction(MainMenuItem.MENU_APP_LOCK)
            26 -> {
                if (AppHelper().isFlagEnabled(this)) {
                    ActivityLauncher.startV3Web(this, seq)
                }
            }
            27 -> dispatchMenuAction(MainMenuItem.MENU_ADFREE)
            28 -> {
                if (AppHelper().isFlagEnabled(this)) {
                    openPrivacyImageScan()
                }
            }
            29 -> {
                if (AppHelper().isFlagEnabled(this)) {
                    openPrivacyTextScan()
                }
            }
            30 -> {
                if (AppHelper().isFlagEnabled(this)) {
                    openCashRewardDashboard()
                }
            }
            31 -> {
                showNotiMsgScan()
                NotificationHelper().cancelMsgScanBlack(this)
            }
            32 -> openWifiManager()
            33 -> dispatchMenuAction(MainMenuItem.MENU_WIFI_MANAGER)
            34 -> dispatchMenuAction(MainMenuItem.MENU_WEAK_SCAN)
            35 -> dispatchMenuAction(MainMenuItem.MENU_PRIVACY_ADVISOR)
            36 -> {
                if (AppHelper().isFlagEnabled(this)) {
                    dispatchMenuAction(MainMenuItem.MENU_PRIVACY_SCAN)
                }
            }
            37 -> dispatchMenuAction(MainMenuItem.MENU_NOTI_MSG_SCAN)
            38 -> dispatchMenuAction(MainMenuItem.MENU_CONTACTS)
            39 -> dispatchMenuAction(MainMenuItem.MENU_HELP)
            40 -> {
                if (AppHelper().isFlagEnabled(this)) {
                    ActivityLauncher.startNoticeDetail(this, seq)
                }
            }
            41 -> dispatchMenuAction(MainMenuItem.MENU_NOTI_SCAN)
            42 -> dispatchMenuAction(MainMenuItem.MENU_DARK_WEB)
        }
    }

    fun dispatchMenuAction(action: MainMenuItem) {
        // For most items isTypeEmpty on the item's PermissionType2 decides: nothing missing opens
        // the screen, otherwise requestPermission asks and the callbacks reopen the feature
        // through PermissionType2.open. Full and manual scans use requestPermissionFeature
        // instead, where declining closes home. Items without a branch do nothing.
        when (action) {
            MainMenuItem.MENU_ALL_SCAN -> {
                if (permissionManager.isTypeEmpty(PermissionType2.AV)) {
                    ActivityLauncher.startScan(this, ScanType.SCANTYPE_DEVICE, scanListener)
                } else {
                    requestPermissionFeature(PermissionType2.AV)
                }
                AnalyticsEvent().home().scan().allScan().noLabel().send(this)
            }
            MainMenuItem.MENU_SCAN -> {
                if (permissionManager.isTypeEmpty(PermissionType2.AV)) {
                    ActivityLauncher.startScan(this, ScanType.SCANTYPE_MANUAL, scanListener)
                } else {
                    requestPermissionFeature(PermissionType2.AV)
                }
            }
            MainMenuItem.MENU_URL_SCAN -> {
                ActivityLauncher.startUrlScan(this, -1)
            }
            MainMenuItem.MENU_UPDATE -> {
                startUpdate()
            }
            MainMenuItem.MENU_APP_LOCK -> {
                // When the app lock service needs a restart, the guide is shown and the service
                // updated instead of opening the screen.
                if (AppLockStatus.needsRestart()) {
                    AppLockGuide.show(this)
                    AppLockService.updateService(this, false)
                } else {
                    if (permissionManager.isTypeEmpty(PermissionType2.APP_LOCK)) {
                        AppLockActivity.start(this)
                    } else {
                        requestPermission(PermissionType2.APP_LOCK)
                    }
                }
            }
            MainMenuItem.MENU_PRIVACY_ADVISOR -> {
                ActivityLauncher.startCategoryList(this)
                AnalyticsEvent().privacy().advisor().openAdvisor().noLabel().send(this)
            }
            MainMenuItem.MENU_PRIVACY_CLEANER -> {
                if (permissionManager.isTypeEmpty(PermissionType2.CLEANER)) {
                    ActivityLauncher.startCleaner(this)
                } else {
                    requestPermission(PermissionType2.CLEANER)
                }
            }
            MainMenuItem.MENU_GALLERY_LOCK -> {
                if (permissionManager.isTypeEmpty(PermissionType2.HIDDEN_GALLERY)) {
                    PGSelectionActivity.launch(this)
                } else {
                    requestPermission(PermissionType2.HIDDEN_GALLERY)
                }
            }
            MainMenuItem.MENU_BOOSTER -> {
                if (permissionManager.isTypeEmpty(PermissionType2.BOOST)) {
                    ActivityLauncher.startBoost(this)
                } else {
                    requestPermission(PermissionType2.BOOST)
                }
            }
            MainMenuItem.MENU_CALL_BLOCK -> {
                if (permissionManager.isTypeEmpty(PermissionType2.CALLBLOCK)) {
                    ActivityLauncher.startCallBlock(this)
                } else {
                    requestPermission(PermissionType2.CALLBLOCK)
                }
            }
            MainMenuItem.MENU_NOTI -> {
                ActivityLauncher.startNoticeList(this, null)
            }
            MainMenuItem.MENU_NEWS -> {
                ActivityLauncher.startNoticeDetail(this, null)
            }
            MainMenuItem.MENU_HELP -> {
                ActivityLauncher.startHelp(this)
                AnalyticsEvent().help().helpMenu().openHelp().noLabel().send(this)
            }
            MainMenuItem.MENU_QRCODE -> {
                if (permissionManager.isTypeEmpty(PermissionType2.QRCODE)) {
                    ActivityLauncher.startQrCode(this, true)
                } else {
                    requestPermission(PermissionType2.QRCODE)
                }
            }
            MainMenuItem.MENU_DND -> {
                if (permissionManager.isTypeEmpty(PermissionType2.DND_INIT)) {
                    ActivityLauncher.startDndSettings(this)
                } else {
                    requestPermission(PermissionType2.DND_INIT)
                }
            }
            MainMenuItem.MENU_ADFREE -> {
                // Uses request 12, so the return path rebinds home and menu from the stored
                // ad-free result.
                val intent = Intent(this, BillingActivity::class.java)
                intent.setPackage(packageName)
                startActivityForResult(intent, 12)
            }
            MainMenuItem.MENU_REPORT -> {
                ActivityLauncher.startReportList(this)
            }
            MainMenuItem.MENU_CONTACTS -> {
                if (permissionManager.isTypeEmpty(PermissionType2.CONTACTS_BACKUP)) {
                    ActivityLauncher.startContacts(this)
                } else {
                    requestPermission(PermissionType2.CONTACTS_BACKUP)
                }
            }
            MainMenuItem.MENU_PRIVACY_SCAN -> {
                if (permissionManager.isTypeEmpty(PermissionType2.PRIVACY_SCAN)) {
                    ActivityLauncher.startPrivacyScan(this, ShowType.NONE)
                } else {
                    requestPermission(PermissionType2.PRIVACY_SCAN)
                }
            }
            MainMenuItem.MENU_NOTI_SCAN -> {
                if (permissionManager.isTypeEmpty(PermissionType2.NOTIFICATION_SCAN)) {
                    ActivityLauncher.startNotificationScan(this, null)
                } else {
                    requestPermission(PermissionType2.NOTIFICATION_SCAN)
                }
            }
            MainMenuItem.MENU_NOTI_MSG_SCAN -> {
                if (permissionManager.isTypeEmpty(PermissionType2.NOTIFICATION_MSG_SCAN)) {
                    ActivityLauncher.startNotificationMsgScan(this, null)
                } else {
                    requestPermission(PermissionType2.NOTIFICATION_MSG_SCAN)
                }
            }
            MainMenuItem.MENU_WIFI_MANAGER -> {
                if (permissionManager.isTypeEmpty(PermissionType2.WIFI_MANAGER)) {
                    ActivityLauncher.startWifiManager(this, false)
                } else {
                    requestPermission(PermissionType2.WIFI_MANAGER)
                }
            }
            MainMenuItem.MENU_WEAK_SCAN -> {
                // The weak scan starts without a permission check and reports to the shared scan
                // handler.
                ActivityLauncher.startWeakScan(this, scanListener)
            }
            MainMenuItem.MENU_CASH_REWARD -> {
                openCashRewardDashboard()
            }
            MainMenuItem.MENU_DARK_WEB -> {
                if (permissionManager.isTypeEmpty(PermissionType2.DARK_WEB)) {
                    ActivityLauncher.startIxroLix(this)
                } else {
                    requestPermission(PermissionType2.DARK_WEB)
                }
            }
            else -> Unit
        }
    }

    fun openRequiredPermissionSetting() {
        // Opens the permission settings screen only after the guide wizard is done.
        if (isGuideWizardDone()) {
            val intent = Intent(this, RequiredPermissionSettingActivity::class.java)
            intent.setPackage(packageName)
            startActivity(intent)
        }
    }

    private fun openCashRewardDashboard() {
        val adUtils = AdUtils()
        // A disabled cash reward service shows a toast; otherwise the dashboard opens only if
        // pointHome has been created.
        if (!adUtils.isCashRewardServiceEnabled(this)) {
            Toast.makeText(this, R.string.cash_reward_unavailable, Toast.LENGTH_SHORT).show()
            return
        }
        pointHome?.dashboardOpen()
    }

    private fun openPrivacyImageScan() {
        // Same permission gate as the menu's privacy scan, but opens the scan on its image view;
        // the text variant below opens the text view.
        if (permissionManager.isTypeEmpty(PermissionType2.PRIVACY_SCAN)) {
            ActivityLauncher.startPrivacyScan(this, ShowType.IMAGE)
        } else {
            requestPermission(PermissionType2.PRIVACY_SCAN)
        }
    }

    private fun openPrivacyTextScan() {
        if (permissionManager.isTypeEmpty(PermissionType2.PRIVACY_SCAN)) {
            ActivityLauncher.startPrivacyScan(this, ShowType.TEXT)
        } else {
            requestPermission(PermissionType2.PRIVACY_SCAN)
        }
    }

    private fun showNotiMsgScan() {
        // Opens the message scan screen with argument 2, where the menu path passes null.
        if (permissionManager.isTypeEmpty(PermissionType2.NOTIFICATION_MSG_SCAN)) {
            ActivityLauncher.startNotificationMsgScan(this, 2)
        } else {
            requestPermission(PermissionType2.NOTIFICATION_MSG_SCAN)
        }
    }

    private fun openWifiManager() {
        // Opens the Wi-Fi manager with true, where the menu path passes false.
        if (permissionManager.isTypeEmpty(PermissionType2.WIFI_MANAGER)) {
            ActivityLauncher.startWifiManager(this, true)
        } else {
            requestPermission(PermissionType2.WIFI_MANAGER)
        }
    }

    /** Requests permissions for a core feature; the screen closes when the user declines. */
    private fun requestPermissionFeature(featureType: PermissionType2) {
        permissionManager.requestPermissions(
            type = featureType,
            onCanceled = { finish() },
            normalCallback = { applyPermissionResult(featureType, it) },
            specialCallback = {
                if (!it) {
                    checkInitScanCompleted()
                }
            })
    }

    private fun requestPermission(featureType: PermissionType2) {
        // No onCanceled is given, so declining leaves home open. A true special result opens the
        // feature only after a newly built PermissionHelper confirms nothing is missing.
        permissionManager.requestPermissions(
            type = featureType,
            normalCallback = { applyPermissionResult(featureType, it) },
            specialCallback = {
                if (it && PermissionHelper(this).isTypeEmpty(featureType)) {
                    featureType.open(this)
                }
            })
    }

    private fun releaseEndingPopup() {
        // The popup is destroyed before the listener and field are cleared, so no callback is left
        // pointing at a released popup.
        endingPopup?.destroy()
        endingAdListener = null
        endingPopup = null
    }

    private fun initProductPaid() {
    }

    /**
     * The guide wizard flag gates the home fragment callbacks and every menu click.
     */
    private fun isGuideWizardDone(): Boolean =
        PreferenceStore.getBoolean(this, "guidewizard", false)

    private fun isPinCodeEnabled(forFeatures: Boolean): Boolean {
        // A recorded MugshotRecorder capture for a request type is taken as that PIN being on. For
        // features, any one of app lock, private gallery or privacy scan suffices; otherwise only
        // the setting PIN is checked.
        return if (forFeatures) {
            val appLock = MugshotRecorder(this, PinCodeRequestType.EnterAppLock).hasRecordedCapture()
            val gallery = MugshotRecorder(this, PinCodeRequestType.EnterPrivateGallery).hasRecordedCapture()
            val privacyScan = MugshotRecorder(this, PinCodeRequestType.EnterPrivacyScan).hasRecordedCapture()
            appLock || gallery || privacyScan
        } else {
            MugshotRecorder(this, PinCodeRequestType.EnterSettingPinCode).hasRecordedCapture()
        }
    }

    private fun isPinLockRequired(): Boolean = isPinCodeEnabled(false)

    private fun hasFastInitFlag(): Boolean =
        File("/sdcard/SecurityApp/qa/i.need.fast.init").exists()

    private fun setBadgeVisible(visible: Boolean) {
        // getOrCreateBadge adds the badge on first use; later calls only recolour it and change
        // its visibility.
        val navigationView = findViewById<BottomNavigationView>(R.id.bottom_navigation)
        navigationView?.let {
            val badge = it.getOrCreateBadge(R.id.nav_setting)
            badge.setBackgroundColor(ContextCompat.getColor(this, R.color.badge_background))
            badge.setVisible(visible)
        }
    }

    private fun initEndingPopup() {
        endingAdListener = object : SodaAdListener {
            override fun onSodaAdCallback(result: AdUtils.SodaAdResult) {
                when (result) {
                    // A successful load sets adCode to ready on the live activity, allowing the
                    // next first back press to show the popup.
                    AdUtils.SodaAdResult.LOAD_SUCCESS -> {
                        VmdLogger.debug { "initEndingPopup, LOAD_SUCCESS" }
                        activityRef?.get()?.adCode = adStateReady
                    }

                    AdUtils.SodaAdResult.LOAD_FAIL -> {
                        VmdLogger.error { "initEndingPopup, LOAD_FAIL" }
                        // loadNext reports whether another ad source was tried. Only when none
                        // remains is adCode set to fail and a reload task started on the
                        // activity's coroutine.
                        val isChanged = activityRef?.get()?.endingPopup?.loadNext() ?: false
                        if (!isChanged) {
                            activityRef?.get()?.adCode = adStateFail
                            this@MainActivity.launch { endingAdReloadTask(this@MainActivity) }
                        }
                    }

                    AdUtils.SodaAdResult.AD_CLOSED -> {
                        // Closing the ad resets endingShown and adCode, cancels any pending
                        // back-press retry, and initialises the popup again so a new ad loads for
                        // the next exit attempt.
                        VmdLogger.debug { "initEndingPopup, AD_CLOSED" }
                        activityRef?.get()?.endingShown = false
                        activityRef?.get()?.adCode = 0
                        activityRef?.get()?.backPressJob?.cancel()
                        this@MainActivity.launch {
                            endingPopup?.initView(this@MainActivity, endingAdListener)
                        }
                    }

                    AdUtils.SodaAdResult.REQUEST_FINISH -> {
                        // Re-enters the back-press path with endingShown still true, so the
                        // impression time check decides whether the screen closes.
                        VmdLogger.debug { "initEndingPopup, REQUEST_FINISH" }
                        activityRef?.get()?.onBackPressedCallback()
                    }

                    else -> {
                        VmdLogger.debug { "initEndingPopup, ${result.name}" }
                    }
                }
            }
        }

        val popup = SodaEndingPopup()
        // The listener has to exist before initView, which receives it and reports load results to
        // it.
        popup.initView(this, endingAdListener)
        endingPopup = popup
    }

    private fun releaseLocalReceiver() {
        localReceiver?.let {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(it)
        }
        localReceiver = null
    }

    private fun registerLocalReceiver() {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A null intent or a missing type gives null or -1, which matches no action, so
                // the broadcast is ignored.
                val type = intent?.getIntExtra(MainValue.LOCAL_RECEIVER_DATA_TYPE_KEY, -1)
                when (type) {
                    MainValue.ACTION_TYPE_REFRESH_SAFE -> refreshSafe()
                    MainValue.ACTION_TYPE_CHECK_SESSION -> checkResumeSession()
                    MainValue.ACTION_TYPE_REFRESH_STATUS -> requestStatusRefresh()
                    MainValue.ACTION_TYPE_REFRESH_MENU -> refreshMenu()
                    // Setting refreshes also recompute the setting tab badge.
                    MainValue.ACTION_TYPE_REFRESH_SETTING -> {
                        refreshSettingFragment()
                        setBadgeVisible(isPinLockRequired())
                    }
                }
            }
        }

        // LocalBroadcastManager delivers only within this process, on
        // MainValue.LOCAL_RECEIVER_ACTION.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(receiver, IntentFilter(MainValue.LOCAL_RECEIVER_ACTION))
        localReceiver = receiver
    }

    fun setNotificationBadge(isVisited: Boolean) {
        val navigationView = findViewById<BottomNavigationView>(R.id.bottom_navigation)
        navigationView?.let {
            // Same badge handling as setBadgeVisible, but on the menu tab.
            val badge = it.getOrCreateBadge(R.id.nav_menu)
            badge.setBackgroundColor(ContextCompat.getColor(this, R.color.badge_background))
            badge.setVisible(isVisited)
        }
    }

    private fun initPointHome() {
        // The wrapper is stored only after initPointHome returns, and onDestroy releases it.
        val home = PointHomeWrapper()
        home.initPointHome(this)
        pointHome = home
    }

    private fun checkV3365Auth(accountNumber: String) {
        val result = object : WebResultCallback {
            override fun onResult(resultData: WebResult) {
                VmdLogger.debug {
                    "MainActivity, checkV3365Auth, WebInterface, result: ${resultData.result}, custSeq: ${resultData.custSeq}, dueDate: ${resultData.dueDate}"
                }
                // Result 10 stores the due date as v3365_expired; 20 and 30 clear it and reset the
                // ad-free status in the report database when the ads state is on. Every result on
                // a live activity then refreshes the ad view and the menu.
                activityRef?.get()?.let { activityInstance ->
                    when (resultData.result) {
                        10 -> {
                            PreferenceStore.putString(
                                activityInstance,
                                "v3365_expired",
                                resultData.dueDate
                            )
                        }

                        20, 30 -> {
                            PreferenceStore.putString(
                                activityInstance,
                                "v3365_expired",
                                ""
                            )
                            if (IabUtils().getIabAdsState(activityInstance)) {
                                ReportDbHandler().resetAdFreeStatus()
                            }
                        }
                    }
                    activityInstance.safeFragment?.refreshAdView()
                    activityInstance.refreshMenu()
                }
            }
        }

        // The web status request runs with this callback; nothing happens on a result that arrives
        // after the activity is gone.
        WebInterface(this, result, null).requestSodaStatus(accountNumber)
    }

    private fun registerModuleCallback() {
        AntiVirusModuleManager.checkIntegrity(this,
            object : ScanIntListener {
                override fun onCompleteModule(type: ScanType, code: Int, count: Int?) {
                    // Code -1 refreshes the service state and shows a module error dialog whose OK
                    // button closes home; other codes are ignored.
                    if (code == -1) {
                        val activity = activityRef?.get() ?: return
                        StaticService.notifyStateChanged(activity)
                        DialogHelper().showSimpleDialog(
                            activity,
                            getString(R.string.module_error_title),
                            getString(R.string.module_error_message),
                            getString(R.string.common_ok)
                        ) {
                            activity.finish()
                        }
                    }
                }
            })
    }

    fun applyPermissionResult(featureType: PermissionType2, result: Map<PermissionType, PermissionResult>) {
        // combineResults merges the per-permission results into one. DeniedNoShow asks again with
        // the same permissions and hands the outcome to handleDeniedResult; other non-granted
        // results only recheck the core permissions for AV and DEFAULT.
        when (permissionManager.combineResults(result)) {
            PermissionResult.Granted -> featureType.open(this)
            PermissionResult.DeniedNoShow -> {
                permissionManager.requestPermissions(
                    type = featureType,
                    onCanceled = { finishIfCoreFeature(featureType) },
                    permissionList = result.keys.toList(),
                    resultCallback = { handleDeniedResult(featureType) }
                )
            }
            else -> {
                when (featureType) {
                    PermissionType2.AV, PermissionType2.DEFAULT -> {
                        checkInitScanCompleted()
                    }
                    else -> Unit
                }
            }
        }
    }

    private fun finishIfCoreFeature(featureType: PermissionType2) {
        // Only the core features AV and DEFAULT close the home screen when their permission
        // request is cancelled.
        when (featureType) {
            PermissionType2.AV, PermissionType2.DEFAULT -> finish()
            else -> { }
        }
    }

    private fun handleDeniedResult(featureType: PermissionType2) {
        // Core features recheck DEFAULT after setup; other features open only if a newly built
        // PermissionHelper finds nothing missing.
        when (featureType) {
            PermissionType2.AV, PermissionType2.DEFAULT -> checkInitScanCompleted()
            else -> {
                if (PermissionHelper(this).isTypeEmpty(featureType)) {
                    featureType.open(this)
                }
            }
        }
    }

    private fun checkInitScanCompleted() {
        val key = "initscancompleted"
        // Before the initial scan is complete this does nothing, so core permission rechecks never
        // start during setup.
        if (PreferenceStore.getBoolean(this, key, false)) {
            requestPermissionFeature(PermissionType2.DEFAULT)
        }
    }

    private fun handlePermissionResult(requestCode: Int) {
        // Called for request codes that reach onActivityResult's default branch; codes that
        // PermissionType2.fromRequestCode does not map are ignored.
        val featureType = PermissionType2.fromRequestCode(requestCode)
        if (featureType != null) {
            when (featureType) {
                PermissionType2.AV, PermissionType2.DEFAULT -> {
                    checkInitScanCompleted()
                }
                else -> {
                    val permissions = PermissionHelper(this)
                    if (permissions.isTypeEmpty(featureType)) {
                        featureType.open(this)
                    }
                }
            }
        }
    }

    internal fun openV3Web() {
        if (isGuideWizardDone()) {
            // Uses request 12, sharing the billing screen's return handling.
            val myIntent = Intent(this, V3WebActivity::class.java)
            myIntent.setPackage(packageName)
            startActivityForResult(myIntent, 12)
        }
    }

    internal fun openIxroLix() {
        if (isGuideWizardDone()) {
            if (permissionManager.isTypeEmpty(PermissionType2.DARK_WEB)) {
                ActivityLauncher.startIxroLix(this)
            } else {
                requestPermission(PermissionType2.DARK_WEB)
            }
        }
    }

    /**
     * Opens a fixed help link with seq 1450, only after the guide wizard is done; the next two
     * methods do the same for seq 1452 and 1451.
     */
    internal fun openHelpSeq1450() {
        if (isGuideWizardDone()) {
            ActivityLauncher.openUrl(
                this,
                "http://help.vendor.example/rdir/link.do?seq=1450&locale=ko_kr",
            )
        }
    }

    internal fun openHelpSeq1452() {
        if (isGuideWizardDone()) {
            ActivityLauncher
                .openUrl(this, "http://help.vendor.example/rdir/link.do?seq=1452&locale=ko_kr")
        }
    }

    internal fun openHelpSeq1451() {
        if (isGuideWizardDone()) {
            ActivityLauncher.openUrl(
                this,
                "http://help.vendor.example/rdir/link.do?seq=1451&locale=ko_kr",
            )
        }
    }

    internal fun showShopEventDialog(dialog: TelsarixShopEventDialog, url: String): Job {
        // The returned Job lets the caller cancel the dialog; the finishing and destroyed check
        // runs when the coroutine executes, not when it is queued.
        return launch {
            if (isFinishing || isDestroyed) {
                return@launch
            }
            dialog.showWithUrl(url)
        }
    }

    internal fun showShopFloatingEvent(eventUrl: String): Job {
        // The floating event is placed in main_container with a top margin of 100 and loads its
        // image from TelsarixShopEventMgr.imageUrl, unless the activity is finishing or destroyed
        // by then.
        return launch {
            val floating = TelsarixShopFloating()
            floating.eventUrl = eventUrl
            floating.topMargin = 100
            val container = findViewById<ViewGroup>(R.id.main_container)
            if (isFinishing || isDestroyed) {
                return@launch
            }
            floating.showFloatingEvent(this@MainActivity, container, TelsarixShopEventMgr.imageUrl)
        }
    }
}

/**
 * Opens the feature once its permissions are granted, through the home menu action that starts it.
 * DEFAULT has no screen of its own.
 */
private fun PermissionType2.open(activity: MainActivity) {
    // DEFAULT and every unlisted type return without opening anything; the rest map to the menu
    // item whose dispatchMenuAction branch starts the feature.
    val item = when (this) {
        PermissionType2.AV -> MainMenuItem.MENU_SCAN
        PermissionType2.URL_SCAN -> MainMenuItem.MENU_URL_SCAN
        PermissionType2.APP_LOCK -> MainMenuItem.MENU_APP_LOCK
        PermissionType2.CLEANER -> MainMenuItem.MENU_PRIVACY_CLEANER
        PermissionType2.HIDDEN_GALLERY -> MainMenuItem.MENU_GALLERY_LOCK
        PermissionType2.BOOST -> MainMenuItem.MENU_BOOSTER
        PermissionType2.CALLBLOCK -> MainMenuItem.MENU_CALL_BLOCK
        PermissionType2.QRCODE -> MainMenuItem.MENU_QRCODE
        PermissionType2.DND_INIT -> MainMenuItem.MENU_DND
        PermissionType2.CONTACTS_BACKUP -> MainMenuItem.MENU_CONTACTS
        PermissionType2.PRIVACY_SCAN -> MainMenuItem.MENU_PRIVACY_SCAN
        PermissionType2.NOTIFICATION_SCAN -> MainMenuItem.MENU_NOTI_SCAN
        PermissionType2.NOTIFICATION_MSG_SCAN -> MainMenuItem.MENU_NOTI_MSG_SCAN
        PermissionType2.WIFI_MANAGER -> MainMenuItem.MENU_WIFI_MANAGER
        PermissionType2.DARK_WEB -> MainMenuItem.MENU_DARK_WEB
        else -> return
    }
    activity.dispatchMenuAction(item)
}
