/*
 * Hosts the WiFi navigation graph and keeps its overlay, toolbar and current screen in step with
 * system WiFi state. onCreate registers a receiver for WiFi state, scan results, network state and
 * location mode, then initView wires the views, the toolbar and a destination listener. Each
 * broadcast looks up the current destination as the first child of the NavHostFragment qe, then
 * updates the off overlay and progress views and forwards status to WifiMainFragment. The
 * settingsRequested flag is shared by the receiver, the WiFi-enable dialog and the focus handler
 * so the dialog is not shown again while the user is in settings. launchedFromWidget lets
 * connectToNetwork navigate to a QR screen at most once per widget launch.
 */
package com.telsarix.v3mobilesecurity.wifimanager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.NetworkInfo
import android.net.wifi.SupplicantState
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.DialogHelper
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import com.telsarix.v3mobilesecurity.view.common.BaseFragment
import com.telsarix.v3mobilesecurity.view.createTimedTooltip
import com.telsarix.v3mobilesecurity.wifimanager.fragment.MainFragmentDirections
import com.telsarix.v3mobilesecurity.wifimanager.fragment.WifiMainFragment
import com.telsarix.v3mobilesecurity.wifimanager.fragment.WifiQrMakeFragment
import com.telsarix.v3mobilesecurity.wifimanager.fragment.WifiQrShowFragment
import com.fenchtose.tooltip.Tooltip
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import permission.NotificationAccessChecker
import permission.PermissionHelper
import app.permission.PermissionResult
import app.permission.PermissionType
import app.permission.PermissionType2
import request.RequestParams

/**
 * WiFi 관리 화면의 컨테이너 Activity.
 * - WiFi BroadcastReceiver 등록/해제
 * - NavHostFragment 호스팅
 * - Toolbar 및 메뉴 처리
 * - 권한 처리
 */
@TrackedScreen(name = "_WIFI")
class WifiManagerActivity : BaseActivity(), View.OnClickListener {

    /**
     * Assigned in initView and read by the receiver, isWifiEnabled, updateWifiOffView and the
     * click and focus handlers, so none of them may run before initView.
     */
    private lateinit var wifiManager: WifiManager

    private var handler: Handler? = null
    private var counter: Int = 0
    /**
     * Reset to false on each receiver registration; the first CONNECTED broadcast afterwards
     * notifies the fragment with false and sets it, and later ones pass true.
     */
    private var wifiConnectionChecked = false
    /**
     * Set when the user answers the WiFi-enable dialog with either button, so focus changes don't
     * reopen it. Cleared on WIFI_STATE_ENABLED, on a CONNECTED broadcast that hides a visible
     * ProgressBar, or on focus gain outside the two QR screens.
     */
    private var settingsRequested: Boolean = false
    /**
     * Only read and written through the two public accessors below.
     */
    private var permissionDialogShown: Boolean = false
    /**
     * Read from the launch intent in onCreate; connectToNetwork clears it once past its early
     * return, so only the first call made with WiFi on can navigate.
     */
    private var launchedFromWidget: Boolean = false

    private var toolbar: Toolbar? = null
    private var permissionHelper: PermissionHelper? = null

    private lateinit var wifiOffView : ConstraintLayout
    private lateinit var progressBar : ProgressBar
    private lateinit var wifiEnableBtn : Button

    companion object {
        /**
         * Preference key passed to PreferenceStore.compareAndToggle; its result decides whether
         * the scan tooltip is created.
         */
        const val tooltipFirstKey: String = "wifi_tooltip_first"
    }

    /**
     * Holds the last created tooltip so showMsgScanTooltip can return early while it is still
     * displayed.
     */
    private var tooltip: Tooltip? = null
    /**
     * Copied from launchedFromWidget in onCreate; when true, onPrepareOptionsMenu leaves menu item
     * S hidden and never shows the tooltip.
     */
    private var tooltipSuppressed: Boolean = false

    // WiFi 상태 변화 BroadcastReceiver
    private val wifiReceiver = object : BroadcastReceiver() {
        // The four action checks are separate if blocks, not else-if, so each action runs only its
        // own block. EXTRA_WIFI_STATE defaults to WIFI_STATE_UNKNOWN and only matters for
        // WIFI_STATE_CHANGED.
        override fun onReceive(context: Context, intent: Intent) {
            val wifiState: Int = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)
            val action: String? = intent.action
            val navHostFragment: NavHostFragment =
                supportFragmentManager.findFragmentById(R.id.qe)
                    as NavHostFragment
            val childFragment =
                navHostFragment.childFragmentManager.fragments[0]

            // Views are hidden only while WiFi is on, but WifiMainFragment is notified with false
            // on every scan result.
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION == action) {
                // SCAN_RESULTS 수신 시 ProgressBar 숨김 + WifiOffView 숨김 (둘 다)
                if (wifiManager.isWifiEnabled) {
                    findViewById<ProgressBar>(R.id.Kr)?.visibility = View.GONE
                    wifiOffView.visibility = View.GONE
                }
                if (childFragment is WifiMainFragment) {
                    childFragment.notifyWifiEnabled(context, false)
                }
            }

            if (WifiManager.NETWORK_STATE_CHANGED_ACTION == action) {
                val networkInfo: NetworkInfo? = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO)
                val state: NetworkInfo.DetailedState? = networkInfo?.detailedState

                // Branch order matters: a null networkInfo gives a null typeName, which differs
                // from "WIFI", so it is dropped here before any state check.
                when {
                    networkInfo?.typeName != "WIFI" -> {
                        // WiFi 외 네트워크는 무시
                    }
                    state == NetworkInfo.DetailedState.CONNECTED -> {
                        // WiFi 연결 성공 시 ProgressBar + WifiOffView 둘 다 숨김
                        val pb = findViewById<ProgressBar>(R.id.Kr)
                        // The ProgressBar is only visible after WIFI_STATE_ENABLING, so the
                        // overlay is hidden and settingsRequested cleared only when WiFi is coming
                        // up from the off screen.
                        if (pb?.visibility == View.VISIBLE) {
                            findViewById<ProgressBar>(R.id.Kr)?.visibility = View.GONE
                            wifiOffView.visibility = View.GONE
                            settingsRequested = false
                        }
                        if (childFragment is WifiMainFragment) {
                            if (wifiConnectionChecked) {
                                childFragment.notifyWifiEnabled(context, true)
                            } else {
                                childFragment.notifyWifiEnabled(context, false)
                                wifiConnectionChecked = true
                            }
                            val connectedInfo: WifiInfo? = wifiManager.connectionInfo
                            // Below Android Q, once the supplicant handshake is COMPLETED, the
                            // current SSID is passed with its quotes stripped; for example
                            // "\"Home\"" becomes Home.
                            if (connectedInfo?.supplicantState == SupplicantState.COMPLETED) {
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                        @Suppress("DEPRECATION")
                                        childFragment.removePreviousNetwork(
                                            wifiManager.connectionInfo.ssid.replace("\"", "")
                                        )
                                    }
                            }
                        }
                    }
                    // FAILED or DISCONNECTED maps to status 1, but only while WiFi is still
                    // enabled, so a disconnect caused by switching WiFi off changes nothing.
                    state == NetworkInfo.DetailedState.FAILED || state == NetworkInfo.DetailedState.DISCONNECTED -> {
                        // 연결 실패
                        if (childFragment is WifiMainFragment) {
                            if (isWifiEnabled()) {
                                childFragment.setStatusItem(1)
                            }
                        }
                    }
                    else -> {
                        // 그 밖의 중간 상태
                        if (childFragment is WifiMainFragment) {
                            // Every other WiFi detailed state, such as CONNECTING or
                            // OBTAINING_IPADDR, maps to status 2 under the same enabled check.
                            if (isWifiEnabled()) {
                                childFragment.setStatusItem(2)
                            }
                        }
                    }
                }
            }

            // WIFI_STATE_CHANGED 시 ProgressBar 중심으로 처리
            if (WifiManager.WIFI_STATE_CHANGED_ACTION == action) {
                // DISABLED shows T9 and I2, hides the ProgressBar and sets text gB; ENABLING does
                // the reverse with text hB. ENABLED only clears settingsRequested and leaves
                // hiding to the scan-result and CONNECTED branches. DISABLING and UNKNOWN change
                // nothing.
                when (wifiState) {
                    WifiManager.WIFI_STATE_DISABLED -> {
                        findViewById<ImageView>(R.id.T9)?.visibility = View.VISIBLE
                        findViewById<Button>(R.id.I2)?.visibility = View.VISIBLE
                        findViewById<ProgressBar>(R.id.Kr)?.visibility = View.GONE
                        findViewById<TextView>(R.id.Dn)?.text = getString(
                            R.string.gB
                        )
                    }
                    WifiManager.WIFI_STATE_ENABLING -> {
                        findViewById<ProgressBar>(R.id.Kr)?.visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.T9)?.visibility = View.GONE
                        findViewById<Button>(R.id.I2)?.visibility = View.GONE
                        findViewById<TextView>(R.id.Dn)?.text = getString(
                            R.string.hB
                        )
                    }
                    WifiManager.WIFI_STATE_ENABLED -> {
                        settingsRequested = false
                    }
                }
            }

            // 위치 모드 변경 시 스캔 재시도
            if (LocationManager.MODE_CHANGED_ACTION == action) {
                if (childFragment is WifiMainFragment) {
                    // Acts only while WifiMainFragment is current. With notification access it
                    // rescans at once; otherwise it asks for WIFI_MANAGER permissions, and a
                    // cancel or denied special result closes the activity.
                    val hasNotificationPermission = NotificationAccessChecker().hasAccess(context)
                    if (hasNotificationPermission) {
                        (applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager)
                            ?.startScan()
                    } else {
                        permissionHelper?.requestPermissions(
                            PermissionType2.WIFI_MANAGER,
                            onCanceled = { finish() },
                            normalCallback = { result -> onPermissionResult(result) },
                            specialCallback = { granted ->
                                if (granted) {
                                    (applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager)
                                        ?.startScan()
                                } else {
                                    finish()
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    fun setPermissionDialogShown(shown: Boolean) {
        permissionDialogShown = shown
    }

    fun isPermissionDialogShown(): Boolean {
        return permissionDialogShown
    }

    /**
     * Returns null until initView has created permissionHelper; otherwise it returns whatever
     * isTypeEmpty reports for WIFI_MANAGER.
     */
    fun hasWifiPermission(): Boolean? {
        return permissionHelper?.isTypeEmpty(PermissionType2.WIFI_MANAGER)
    }

    fun requestWifiPermission() {
        // Cancel or a denied special result closes the activity, a granted special result starts a
        // scan, and normal results go through onPermissionResult.
        permissionHelper?.requestPermissions(
            PermissionType2.WIFI_MANAGER,
            onCanceled = { finish() },
            normalCallback = { result -> onPermissionResult(result) },
            specialCallback = { granted ->
                if (granted) {
                    (applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager)
                        ?.startScan()
                } else {
                    finish()
                }
            }
        )
    }

    fun isWifiEnabled(): Boolean {
        // Reads the live system state, so it needs wifiManager set by initView.
        return wifiManager.isWifiEnabled
    }

    private fun registerWifiReceiver() {
        val intentFilter = IntentFilter().apply {
            addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            addAction(LocationManager.MODE_CHANGED_ACTION)
        }
        // Resetting here makes the first CONNECTED broadcast after each registration count as the
        // initial one.
        wifiConnectionChecked = false
        // Registered in onCreate and unregistered in onDestroy, so the receiver stays active while
        // the activity is stopped.
        ContextCompat.registerReceiver(this, wifiReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED)
    }

    private fun unregisterWifiReceiver() {
        unregisterReceiver(wifiReceiver)
    }

    /**
     * wifiManager is fetched first because later code depends on it. setSupportActionBar must run
     * before supportActionBar is read. Until permissionHelper is created here, calls that go
     * through it with ?. do nothing.
     */
    private fun initView() {
        wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifiOffView = findViewById(R.id.x5)
        wifiEnableBtn = findViewById(R.id.I2)
        wifiEnableBtn.setOnClickListener(this)
        progressBar = findViewById(R.id.Kr)
        toolbar = findViewById(R.id.Mo)
        setSupportActionBar(toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.title = getString(R.string.bl)
        }
        permissionHelper = PermissionHelper(this)
        // 화면 이동에 따라 Toolbar 제목/메뉴 표시 변경
        Navigation.findNavController(this, R.id.qe)
            .addOnDestinationChangedListener { _, destination, arguments ->
                when (destination.id) {
                    // Each known destination sets toolbar visibility, title and the visibility of
                    // menu item S; any other destination leaves the toolbar as it was.
                    R.id.Rd -> {
                        toolbar?.title = getString(R.string.bl)
                        toolbar?.visibility = View.VISIBLE
                        toolbar?.menu?.findItem(R.id.S)?.isVisible = true
                    }
                    R.id.v8 -> {
                        // v8 also hides the WiFi-off overlay so it doesn't cover that screen.
                        if (wifiOffView.visibility == View.VISIBLE) {
                            wifiOffView.visibility = View.GONE
                        }
                        toolbar?.visibility = View.VISIBLE
                        toolbar?.title = ""
                        toolbar?.menu?.findItem(R.id.S)?.isVisible = false
                    }
                    R.id.Sh -> {
                        // The toolbar title comes from the destination's "wifiSsid" argument.
                        val ssid = arguments?.getString("wifiSsid")
                        toolbar?.visibility = View.VISIBLE
                        toolbar?.title = ssid
                        toolbar?.menu?.findItem(R.id.S)?.isVisible = false
                    }
                    R.id.Th -> {
                        // Th hides the whole toolbar.
                        toolbar?.visibility = View.GONE
                        toolbar?.menu?.findItem(R.id.S)?.isVisible = false
                    }
                }
            }
    }

    /**
     * Every exit that calls finish, including permission denials, plays anim o and v afterwards.
     */
    override fun finish() {
        super.finish()
        overrideEnterTransition(R.anim.o, R.anim.v)
    }

    override fun onRequestPermissionsResult(requestCode : Int, permissions : Array<String>, grantResults : IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        VmdLogger.logger.log("onRequestPermissionsResult, 사용하는 부분이 있음")
        // 허용 → WifiManager.startScan(), 그 외 → finish()
        if (permissionHelper?.resolveGrantResults(permissions, grantResults) == PermissionResult.Granted) {
            (applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.startScan()
        } else {
            finish()
        }
    }

    private fun findMenuActionIcon(): View? {
        // Returns null when item S has no action view or that view lacks f9; onPrepareOptionsMenu
        // then skips the tooltip.
        return findViewById<Toolbar>(R.id.Mo)
            .menu
            ?.findItem(R.id.S)
            ?.actionView
            ?.findViewById<ImageView>(R.id.f9)
    }

    // 스캔 버튼 안내 풍선
    private fun showMsgScanTooltip(view: View?) {
        // onPrepareOptionsMenu can run many times, so a tooltip already on screen stops another
        // from being stacked on it.
        if (tooltip?.isShown == true) return
        val isFirst = PreferenceStore.compareAndToggle(this, tooltipFirstKey, true, true)
        if (isFirst) {
            val text = getString(R.string.yB)
            tooltip = createTimedTooltip(
                this,
                text,
                findViewById<ViewGroup>(R.id.fd),
                view!!,
                null
            )
        }
    }

    /**
     * One listener serves both buttons; the caller dispatches on the button's which value.
     */
    private fun showWifiEnableDialog(listener: DialogInterface.OnClickListener) {
        val dialog = AlertDialogBuilder(this, R.style.V0).apply {
            setTitle(getString(R.string.rB))
            setMessage(getString(R.string.sB))
            setPositiveButton(getString(R.string.I6), listener)
            setNegativeButton(getString(R.string.p6), listener)
        }
        dialog.show()
    }

    // WiFi on/off 상태에 따라 화면 flip
    fun updateWifiOffView() {
        // Menu item S is re-shown on every call, whatever the WiFi state. The overlay then follows
        // the live enabled state; this runs from onResume, from a focus gain on WifiMainFragment
        // and from the dialog's negative button.
        toolbar?.menu?.findItem(R.id.S)?.isVisible = true

        if(!wifiManager.isWifiEnabled) {
            wifiOffView.visibility = View.VISIBLE
        } else {
            wifiOffView.visibility = View.GONE
        }
    }

    /**
     * Returns without clearing the flag when WiFi is off, so a later call with WiFi on can still
     * act.
     */
    fun connectToNetwork(data: RequestParams) {
        if (!launchedFromWidget || !isWifiEnabled()) return

        val requestSsid: String? = data.ssid
        val requestHidden: Boolean = data.isHidden
        val requestSecurity: String? = data.securityType
        val classifier = WifiSecurityClassifier()
        // EAP is checked first and only shows an info dialog. A type equal to classifier.ess opens
        // the QR show screen with an empty password and "nopass". Any other non-null type with an
        // SSID opens QR make with "WPA"; for example SSID Office with a type that isEapSecurity
        // rejects and that differs from ess gives actionToQrMake("Office", "WPA", hidden).
        when {
            requestSecurity != null && classifier.isEapSecurity(requestSecurity) -> {
                DialogHelper().showInfoDialog(this,
                    getString(R.string.Sx),
                    getString(R.string.Qx),
                    getString(R.string.I6))
            }
            requestSecurity == classifier.ess -> {
                if(requestSsid != null) {
                    Navigation
                        .findNavController(
                            this@WifiManagerActivity,
                            R.id.qe
                        )
                        .navigate(
                            MainFragmentDirections.actionToQrShow(
                                requestSsid,
                                "",
                                "nopass",
                                requestHidden
                            )
                        )
                }
            }
            requestSecurity != null && requestSsid != null -> {
                Navigation
                    .findNavController(
                        this@WifiManagerActivity,
                        R.id.qe
                    )
                    .navigate(
                        MainFragmentDirections.actionToQrMake(
                            requestSsid,
                            "WPA",
                            requestHidden
                        )
                    )
            }
        }
        // Cleared even when no branch navigated, such as a null security type or an ess type with
        // a null SSID.
        launchedFromWidget = false
    }

    /**
     * Receiver callbacks are delivered on the main thread after onCreate returns, so registering
     * before initView still leaves wifiManager and wifiOffView set before onReceive runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overrideExitTransition(R.anim.q, R.anim.u)
        setContentView(R.layout.q0)
        launchedFromWidget = intent.getBooleanExtra("EXTRA_LAUNCHED_FROM_WIDGET", false)
        // 위젯에서 실행된 경우 안내 풍선 억제
        tooltipSuppressed = launchedFromWidget
        // BroadcastReceiver 등록
        registerWifiReceiver()

        initView()
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so no broadcast arrives while the activity tears
        // down.
        unregisterWifiReceiver()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu : Menu) : Boolean {
        menuInflater.inflate(R.menu.w, menu)
        val actionViewItem = menu.findItem(R.id.S)
        val actionBarLayout = actionViewItem?.actionView
        // The jb button inside item S's action view is routed to this activity's onClick, which
        // navigates with actionOnly.
        val minusBtn = actionBarLayout?.findViewById<View>(R.id.jb)
        minusBtn?.setOnClickListener(this)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu : Menu) : Boolean {
        // Item S is hidden on the passed menu first; only when tooltips are not suppressed is it
        // shown again on the toolbar menu and used as the tooltip anchor.
        menu.findItem(R.id.S)?.isVisible = false
        if (!tooltipSuppressed) {
            toolbar?.menu?.findItem(R.id.S)?.isVisible = true
            val anchor = findMenuActionIcon()
            if (anchor != null) {
                showMsgScanTooltip(anchor)
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item : MenuItem) : Boolean {
        when(item.itemId) {
            android.R.id.home -> {
                val navHostFragment =
                    supportFragmentManager.findFragmentById(R.id.qe)
                val childFragment =
                    navHostFragment?.childFragmentManager?.fragments?.get(0)

                // Home is handed to the current fragment's handleBackPressed when it is a
                // BaseFragment, otherwise to onBackPressedCallback; super still runs for every
                // item.
                if (childFragment is BaseFragment<*>) {
                    childFragment.handleBackPressed()
                } else {
                    onBackPressedCallback()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        // WiFi off 상태에 따라 화면 flip
        updateWifiOffView()
        super.onResume()
    }

    override fun onClick(v : View?) {
        when(v?.id) {
            R.id.jb -> {
                Navigation
                    .findNavController(
                        this@WifiManagerActivity,
                        R.id.qe
                    )
                    .navigate(
                        MainFragmentDirections.actionOnly()
                    )
            }
            R.id.I2 -> {
                // From Android Q on, apps can't switch WiFi on directly, so the settings panel
                // opens instead. Below Q, the full WiFi settings screen opens only when
                // setWifiEnabled returns false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    startActivity(Intent(Settings.Panel.ACTION_WIFI))
                } else {
                    if (!wifiManager.setWifiEnabled(true)) {
                        startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                    }
                }
            }
        }
    }

    fun onPermissionResult(result: Map<PermissionType, PermissionResult>) {
        // Same rule as onRequestPermissionsResult: a combined Granted result starts a scan, and
        // anything else, including a null helper, closes the activity.
        if (permissionHelper?.combineResults(result) == PermissionResult.Granted) {
            (applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.startScan()
        } else {
            finish()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Both hasFocus blocks read the same current fragment. The first refreshes the overlay
        // only on WifiMainFragment.
        if (hasFocus) {
            val navHostFragment: NavHostFragment =
                supportFragmentManager.findFragmentById(R.id.qe)
                    as NavHostFragment
            val childFragment =
                navHostFragment.childFragmentManager.fragments[0]

            //MainFragment에서만 포커스 체크하도록 한다
            if (childFragment is WifiMainFragment) {
                updateWifiOffView()
            }
        }
        if (hasFocus) {
            val navHostFragment: NavHostFragment =
                supportFragmentManager.findFragmentById(R.id.qe)
                    as NavHostFragment
            val childFragment =
                navHostFragment.childFragmentManager.fragments[0]

            // QR 화면에서 WiFi가 꺼져 있으면 활성화 다이얼로그 표시
            if (childFragment is WifiQrMakeFragment || childFragment is WifiQrShowFragment) {
                // On a QR screen with WiFi off, the enable dialog appears once per stretch,
                // because either answer sets settingsRequested.
                if(!wifiManager.isWifiEnabled && !settingsRequested) {
                    showWifiEnableDialog(DialogInterface.OnClickListener { dialogInterface, which ->
                        when(which) {
                            DialogInterface.BUTTON_POSITIVE -> {
                                // Set before leaving for settings, so the focus gain on return
                                // doesn't reopen the dialog while WiFi is still coming up.
                                settingsRequested = true
                                // Android 10(API 29) 이상은 설정 패널로 안내
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    startActivity(Intent(Settings.Panel.ACTION_WIFI))
                                } else {
                                    if (!wifiManager.setWifiEnabled(true)) {
                                        startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                                    }
                                }
                                dialogInterface?.dismiss()
                            }
                            DialogInterface.BUTTON_NEGATIVE -> {
                                settingsRequested = true
                                // Declining also refreshes the overlay, which shows it because
                                // WiFi is still off.
                                updateWifiOffView()
                                dialogInterface?.dismiss()
                            }
                        }
                    })
                }
            } else {
                // Any screen other than the two QR screens resets the flag, so reaching a QR
                // screen again with WiFi off can prompt again.
                settingsRequested = false
            }
        }
    }
}
