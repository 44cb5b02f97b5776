/*
 * Runs an antivirus scan screen. The user sets three scan options, a scan starts through
 * ScanManager, progress shows with a cycling app icon, and an animated summary follows. onCreate
 * wires the views and, for device, init and shortcut types, calls startScan, which locks the
 * options and runs applyScanTheme and then startScanManager to register this activity as listener
 * and start the scan once. Each ScanManager callback launches on the activity's main-thread scope
 * before changing shared counters and flags such as resultsReady and iconAnimating. Back presses,
 * the stop dialog and the finish button choose the result code, and the option toggles persist in
 * AvPreferences.
 */
package com.telsarix.security.antivirus.antivirus

import com.telsarix.security.antivirus.AntiVirusModuleManager
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.pm.ApplicationInfo
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationUtils
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.telsarix.enginesdk.secureview.SecureViewManager
import com.telsarix.security.antivirus.AntivirusManager
import com.telsarix.security.antivirus.AntivirusScanListener
import com.telsarix.security.antivirus.AvPreferences
import com.telsarix.security.antivirus.DeviceUtils
import com.telsarix.security.antivirus.ProgressInfo
import com.telsarix.security.antivirus.R
import com.telsarix.security.antivirus.ScanEventListener
import com.telsarix.security.antivirus.ScanResultInfo
import com.telsarix.security.antivirus.ScanType
import com.telsarix.security.antivirus.setImageOrFallback
import com.telsarix.security.antivirus.view.CircularView
import com.telsarix.security.antivirus.view.OvalScaleView
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.Locale
import kotlin.coroutines.CoroutineContext

class ScanActivity : AppCompatActivity(), CoroutineScope, View.OnClickListener, CompoundButton.OnCheckedChangeListener, AntivirusScanListener, CircularView.OnCompletedListener {
    /**
     * Number of items in the scan result list, set by onCompleteModule and added to extraCount to
     * give totalCount.
     */
    private var detectedCount = 0
    /**
     * Sum of detectedCount and extraCount, computed in showCompleteView; it picks the summary
     * text, the status bar colour and the result code 10103 versus 10102.
     */
    private var totalCount = 0
    /**
     * Package count reported by onDeviceCheckResult, shown as device issues in the summary.
     */
    private var extraCount = 0
    private var scannedCount = 0
    /**
     * Guards startScanManager so scanManager.startScan runs at most once per activity, even if the
     * listener is added again.
     */
    private var scanStarted = false
    /**
     * Set once the user confirms stop; after that startScanManager does nothing and the back press
     * shows no more stop dialogs.
     */
    private var stopRequested = false
    private var progressShown = false
    /**
     * Zero until startScan runs; the back handler reads zero as "nothing started" and closes at
     * once, and showCompleteView measures elapsed time from it.
     */
    private var scanStartTime: Long = 0
    private var updateShown = false
    /**
     * Becomes true on the first device check, update result or progress above 5 percent; until
     * then, or until 10 seconds pass, the back press is ignored during a scan.
     */
    private var resultsReady = false

    private lateinit var iconView: ImageView
    private lateinit var updateIconView: ImageView
    private lateinit var percentView: TextView
    private lateinit var statusView: TextView
    private lateinit var scanCountView: TextView
    private lateinit var scanProgressView: OvalScaleView
    private lateinit var completeView: CircularView
    private lateinit var scanButton: MaterialButton
    private lateinit var puaToggle: ToggleButton
    private lateinit var scopeToggle: ToggleButton
    private lateinit var cloudToggle: ToggleButton
    private lateinit var puaView: View
    private lateinit var scopeView: View
    private lateinit var cloudView: View
    /**
     * Keeps the icon loop in startIconCycle running; onCompleteModule clears it, and onDestroy
     * uses it to tell whether a scan was still running.
     */
    private var iconAnimating = false
    /**
     * Installed package names whose icons are cycled during the scan; filled once in onCreate,
     * empty if no package qualifies.
     */
    private var packageNames: List<String>? = null
    /**
     * Position in packageNames where the icon loop starts, so each scan opens on a different icon.
     */
    private var startIndex: Int = 0

    private lateinit var backCallback: OnBackPressedCallback
    private lateinit var job: Job
    private lateinit var scanManager: ScanManager
    /**
     * Held only after onPrepareOptionsMenu runs for a manual scan, so applyScanTheme can hide the
     * log item once scanning starts.
     */
    private var logMenu: Menu? = null
    /**
     * The open stop dialog, kept so onCompleted can dismiss it when the summary animation ends.
     */
    private var confirmDialog: AlertDialog? = null
    private var createdTime: Long = 0
    private lateinit var viewEmptyTop: View

    /**
     * Current screen state; it becomes SCANTYPE_COMPLETE when the scan ends and null after the
     * finish button is pressed. It is also passed to ScanManager as the listener key.
     */
    private var scanType: ScanType? = ScanType.SCANTYPE_INIT
    /**
     * Launch type kept apart from scanType so the result code can still tell an init launch after
     * scanType has moved on.
     */
    private var initialScanType: ScanType = ScanType.SCANTYPE_INIT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan)
        job = Job()
        scanManager = ScanManager.getInstance(this)
        // The intent extra holds an ordinal into ScanType.entries, defaulting to ordinal 1 when
        // the extra is absent.
        scanType = ScanType.entries[intent.getIntExtra(EXTRA_SCAN_TYPE, 1)]
        initialScanType = scanType!!
        setupActionBar()
        puaToggle = findViewById<ToggleButton>(R.id.tbtn_pua).apply {
            setOnCheckedChangeListener(this@ScanActivity)
        }
        scopeToggle = findViewById<ToggleButton>(R.id.tbtn_scope).apply {
            setOnCheckedChangeListener(this@ScanActivity)
        }
        cloudToggle = findViewById<ToggleButton>(R.id.tbtn_cloud).apply {
            setOnCheckedChangeListener(this@ScanActivity)
        }
        puaView = findViewById<View>(R.id.layout_pua).apply {
            setOnClickListener(this@ScanActivity)
        }
        scopeView = findViewById<View>(R.id.layout_scope).apply {
            setOnClickListener(this@ScanActivity)
        }
        cloudView = findViewById<View>(R.id.layout_cloud).apply {
            setOnClickListener(this@ScanActivity)
        }
        scanButton = findViewById<MaterialButton>(R.id.btn_scan).apply {
            setOnClickListener(this@ScanActivity)
        }
        viewEmptyTop = findViewById<View>(R.id.view_empty_top).apply {
            // Below API 35 the top spacer is hidden, and showCompleteViewFor colours the real
            // status bar instead of this view.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                setVisibility(View.GONE)
            }
        }
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content)) { v: View, windowInsets: WindowInsetsCompat ->
            onApplyInsets(
                v,
                windowInsets
            )
        }
        // The default scope row cannot be switched off; it is always shown as on and a tap only
        // shows a toast.
        findViewById<View?>(R.id.layout_default_scope)?.apply {
            setBackgroundResource(R.drawable.bg_option_on)
            setOnClickListener { v ->
                showToastMessage(v)
            }
        }
        findViewById<ImageButton>(R.id.btn_help)?.setOnClickListener(this)
        completeView = findViewById<CircularView>(R.id.circular_complete).apply {
            setOnCompletedListener(this@ScanActivity)
        }
        // The ad and security challenge views are set up here but stay out of sight until
        // showCompleteViewFor reveals them on a clean result.
        AntiVirusModuleManager.getScanCallback()?.apply {
            initAdView(this@ScanActivity, findViewById<FrameLayout>(R.id.layout_ad), false)
            initSecurityChallengeView(this@ScanActivity, findViewById<FrameLayout>(R.id.layout_security_challenge), null)
        }

        // A stored value of zero or less means no scan was ever recorded, so the label is hidden
        // rather than showing a zero date.
        val last = AvPreferences.getLong(this, "lastscan", 0L)
        findViewById<TextView?>(R.id.tv_last_scan)?.apply {
            if (last <= 0L) {
                setVisibility(View.GONE)
            } else {
                val message = getString(R.string.last_scan_date) + " " + DeviceUtils.formatDateTime(this@ScanActivity, last)
                setText(message)
            }
        }
        iconView = findViewById(R.id.iv_icon)
        updateIconView = findViewById(R.id.iv_update_icon)
        percentView = findViewById(R.id.tv_percent)
        statusView = findViewById(R.id.tv_status)
        scanCountView = findViewById(R.id.tv_scan_count)
        scanProgressView = findViewById(R.id.oval_scan_progress)
        // Gathered before the scan starts so startIconCycle has icons ready when the update result
        // arrives.
        packageNames = listInstalledPackages()
        startIndex = pickRandomIndex()

        // Back handling depends on the state. Init ignores it. Complete finishes, with result
        // 10101 for an init launch. In other states it closes at once if nothing started;
        // otherwise it shows the stop dialog only once results are ready or 10 seconds have
        // passed, and never after a stop.
        backCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                when (scanType) {
                    ScanType.SCANTYPE_INIT -> {}
                    ScanType.SCANTYPE_COMPLETE -> {
                        if (initialScanType == ScanType.SCANTYPE_INIT) {
                            setResult(10101)
                        }
                        finish()
                    }
                    else -> {
                        if (!scanStarted && scanStartTime <= 0L) {
                            scanType = ScanType.SCANTYPE_COMPLETE
                            finish()
                            return
                        }
                        // Example: a back press 4 seconds into a scan with no callback yet does
                        // nothing; the same press at 10 seconds, or after progress passes 5
                        // percent, opens the dialog.
                        if (resultsReady || (System.currentTimeMillis() - scanStartTime >= 10_000L)) {
                            if (!stopRequested) {
                                confirmDialog = showStopDialog()
                            }
                        }
                    }
                }
            }
        }
        onBackPressedDispatcher.addCallback(
            this,
            backCallback
        )
        createdTime = System.currentTimeMillis()

        // Device, init and shortcut scans begin at once; a manual scan waits for the scan button
        // in onClick.
        when (scanType) {
            ScanType.SCANTYPE_DEVICE, ScanType.SCANTYPE_INIT, ScanType.SCANTYPE_SHORTCUT -> startScan()
            ScanType.SCANTYPE_COMPLETE -> {}
            ScanType.SCANTYPE_MANUAL -> {}
            else -> {}
        }
    }



    /**
     * Switches the screen from options to scanning look, then calls startScanManager last so
     * listener callbacks find the views already styled.
     */
    private fun applyScanTheme() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            viewEmptyTop.setBackgroundColor(ContextCompat.getColor(this, R.color.scan_background))
        }
        findViewById<Toolbar?>(R.id.toolbar)?.apply {
            setBackgroundColor(ContextCompat.getColor(this@ScanActivity, R.color.toolbar_background))
            setTitleTextColor(ContextCompat.getColor(this@ScanActivity, R.color.toolbar_title))
            // Changes the theme on the toolbar's context so its controls use the overlay's
            // colours.
            getContext().setTheme(androidx.appcompat.R.style.ThemeOverlay_AppCompat_DayNight_ActionBar)
        }
        // The log menu item is only usable before the scan; logMenu is null unless a manual scan
        // prepared the menu.
        logMenu?.findItem(R.id.menu_log)?.setVisible(false)

        val statusMessageResId: Int = when (scanType) {
            ScanType.SCANTYPE_MANUAL, ScanType.SCANTYPE_SHORTCUT -> R.string.scan_status_manual
            else -> R.string.scan_status_device
        }
        statusView.setText(statusMessageResId)

        val homeIconResId: Int = R.drawable.ic_home_up
        supportActionBar?.setHomeAsUpIndicator(homeIconResId)

        val statusBarColor: Int = ContextCompat.getColor(this, R.color.scan_background)
        DeviceUtils.setStatusBarAppearance(window, statusBarColor, false)
        val navBarColor: Int = ContextCompat.getColor(this, R.color.navigation_bar)
        val navBarLightStyle = resources.getBoolean(R.bool.light_navigation_bar)
        DeviceUtils.setNavigationBarAppearance(window, navBarColor, navBarLightStyle)

        scanProgressView.startScale()
        startScanManager()
    }

    /**
     * Coroutines run on the main thread and are tied to job, so cancelling job in onDestroy stops
     * the icon loop and any pending callback work.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onDestroy() {
        super.onDestroy()
        // If the icon loop is still running, the scan has not completed. startIconCycleJob then
        // cancels it, drops the listener and reloads the engine on its own scope, which outlives
        // job.cancel below.
        if (iconAnimating) {
            startIconCycleJob()
        }
        SecureViewManager.getInstance().unregister(this)
        job.cancel()
        AntiVirusModuleManager.setScanCallback(null)
        AntiVirusModuleManager.setEventHandler(null)
    }

    /**
     * Taps on an option row toggle its ToggleButton, which then fires onCheckedChanged to save and
     * restyle the option.
     */
    override fun onClick(view: View) {
        val viewId = view.id
        if (viewId == R.id.layout_scope) {
            scopeToggle.toggle()
        } else if (viewId == R.id.layout_pua) {
            puaToggle.toggle()
        } else if (viewId == R.id.layout_cloud) {
            cloudToggle.toggle()
        } else if (viewId == R.id.btn_scan) {
            // Once complete, the scan button is ignored so a finished scan cannot restart from
            // this screen.
            if (scanType != ScanType.SCANTYPE_COMPLETE) {
                startScan()
            }
        } else if (viewId == R.id.btn_help) {
            showHelpDialog()
        }
    }

    /**
     * Records the start time first, which the back handler and the elapsed time summary depend on.
     * It then makes the option rows, help and scan button unclickable before switching the view.
     */
    private fun startScan() {
        scanStartTime = System.currentTimeMillis()
        findViewById<View>(R.id.layout_scope).isClickable = false
        findViewById<View>(R.id.layout_pua).isClickable = false
        findViewById<View>(R.id.layout_cloud).isClickable = false
        findViewById<View>(R.id.btn_help).isClickable = false
        scanButton.isClickable = false
        resetScanView()
    }

    /**
     * Adds this activity as listener for the current scanType each time, but asks ScanManager to
     * start the scan only on the first call.
     */
    private fun startScanManager() {
        if (stopRequested) {
            return
        }
        iconAnimating = true
        scanManager.addListener(scanType, this)
        if (!scanStarted) {
            scanStarted = true
            scanManager.startScan(scanType)
        }
    }

    private fun resetScanView() {
        findViewById<View?>(R.id.layout_scan_option)?.setVisibility(View.INVISIBLE)
        applyScanTheme()
    }

    /**
     * Fades the icon out and in, then loops on the main thread, showing one package icon per
     * second from startIndex and wrapping to 0 at the end of the list. With no packages it shows
     * the default icon once and stops.
     */
    private fun startIconCycle() {
        if (!iconAnimating) {
            return
        }

        // Animation 적용
        val fadeOut = AlphaAnimation(1.0f, 0.0f).apply {
            duration = 100L // Animation 지속시간
            fillAfter = true
        }
        iconView.startAnimation(fadeOut)
        val fadeIn = AlphaAnimation(0.0f, 1.0f).apply {
            duration = 100L // Animation 지속시간
            fillAfter = true
            // Animation 시작 오프셋
            startOffset = 100L + 10L
        }
        iconView.startAnimation(fadeIn)

        launch {
            val packageCount = packageNames?.size ?: 0
            if (packageCount <= 0) {
                iconView.setImageResource(R.drawable.ic_default_app)
                return@launch
            }
            var currentIndex = startIndex
            // Re-checked each second, so clearing iconAnimating ends the loop within one delay.
            while (iconAnimating) {
                if (currentIndex >= packageCount) {
                    currentIndex = 0
                }
                val packageName = packageNames?.get(currentIndex)
                // 패키지 이름에 대한 앱 아이콘 가져오기
                val icon = getAppIcon(packageName)
                    ?: ContextCompat.getDrawable(this@ScanActivity, R.drawable.ic_default_app)

                // Utility 함수를 사용하여 아이콘 설정
                iconView.setImageOrFallback(icon, R.drawable.ic_default_app)
                delay(1_000L)
                currentIndex++
            }
        }
    }

    /**
     * Used while stopping: it halts the oval scaling and fades the icon over 150 ms, leaving it
     * hidden because of fillAfter.
     */
    private fun fadeOutIcon() {
        scanProgressView.stopScale()
        val fadeOut: AlphaAnimation = AlphaAnimation(1f, 0.0f).apply {
            duration = 150L
            setFillAfter(true)
        }
        iconView.startAnimation(fadeOut)
    }

    /**
     * Launched on a fresh main-thread scope rather than this activity's scope, so the cancel,
     * listener removal and suspend reload still run after onDestroy cancels job.
     */
    private fun startIconCycleJob(): Job {
        return CoroutineScope(Dispatchers.Main).launch {
            val manager = ScanManager.getInstance(this@ScanActivity)
            manager.cancelScan()
            manager.removeListener(scanType)
            manager.reloadEngineSuspend()
        }
    }

    /**
     * Returns null for a null name, a missing package or any exception, and also for
     * OutOfMemoryError from a large icon, so the icon loop never crashes on one package.
     */
    private fun getAppIcon(packageName: String?): Drawable? {
        if (packageName == null) {
            return null
        }
        return try {
            packageManager.getApplicationIcon(packageName)
        } catch (e: Exception) {
            null
        } catch (e: OutOfMemoryError) {
            null
        }
    }

    private fun listInstalledPackages(): List<String> {
        val packages = ArrayList<String>()
        val pm = packageManager
        // 8192 = MATCH_UNINSTALLED_PACKAGES
        val installedApps = try {
            pm.getInstalledApplications(8192)
        } catch (e: Exception) {
            // If the PackageManager query throws, the list comes from the shell command instead.
            return listPackagesViaShell()
        }
        for (info in installedApps) {
            // Only non-system apps with a source directory are kept, excluding any package name
            // containing "com.telsarix.".
            if (info.flags != 0) {
                // True when the app has the system flag set, despite the variable name.
                val sourceDir = (info.flags and ApplicationInfo.FLAG_SYSTEM) > 0
                if (!sourceDir && info.sourceDir != null) {
                    val packageName = info.packageName
                    if (packageName != null && !packageName.contains("com.telsarix.")) {
                        packages.add(packageName)
                    }
                }
            }
        }
        return packages
    }

    /**
     * Reads the output of "pm list package -3" line by line; each line starting with "package:"
     * has those 8 characters cut off, so "package:com.example.app" gives "com.example.app". Any
     * failure returns what was read so far.
     */
    private fun listPackagesViaShell(): List<String> {
        val result = ArrayList<String>()
        try {
            val process = Runtime.getRuntime().exec("pm list package -3")
            BufferedReader(InputStreamReader(process.inputStream)).use { reader ->
                while (true) {
                    val line = reader.readLine() ?: break
                    if (line.startsWith("package:") && !line.contains("com.telsarix.")) {
                        result.add(line.substring(8))
                    }
                }
            }
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * Takes the current time in milliseconds modulo the package count, giving an index from 0 to
     * count minus 1; for example 1003 ms with 7 packages gives 2. An empty list gives 0.
     */
    private fun pickRandomIndex(): Int {
        val packageCount = packageNames?.size ?: 0
        return if (packageCount > 0) {
            (System.currentTimeMillis() % packageCount).toInt()
        } else {
            0
        }
    }

    /**
     * Builds the summary. It stops the progress view, hides the toolbar, expands the circular view
     * from the icon's centre and fills in time, scanned count and detections. It reports the
     * finish with the enabled scopes and whether the user stopped the scan.
     */
    private fun showCompleteView() {
        scanProgressView.stopScale()
        findViewById<Toolbar?>(R.id.toolbar)?.let {
            it.setVisibility(View.GONE)
        }
        findViewById<ConstraintLayout?>(R.id.layout_complete)?.apply {
            setVisibility(View.VISIBLE)
        }
        val completeCountView = findViewById<TextView>(R.id.tv_complete_result)
        val completeScanView = findViewById<TextView>(R.id.tv_complete_scanned)
        val completeTimeView = findViewById<TextView>(R.id.tv_complete_time)
        val closeButton = findViewById<MaterialButton>(R.id.btn_complete)
        totalCount = detectedCount + extraCount

        val triggerRect = Rect()
        iconView.getGlobalVisibleRect(triggerRect)
        val centerX = triggerRect.centerX()
        // The icon's on-screen centre is shifted up by the status bar height before being passed
        // to the circular view.
        val centerY = triggerRect.centerY() - getStatusBarHeight()
        completeView.expand(centerX, centerY, 700L, -1, R.color.navigation_bar)

        // Splits whole elapsed seconds into hours, minutes and seconds; for example 3725 s gives 1
        // hour, 2 minutes, 5 seconds, shown as "01:02:05".
        val elapsedSeconds = (System.currentTimeMillis() - scanStartTime) / 1000L
        var remainingSeconds = elapsedSeconds
        var hours = 0
        while (remainingSeconds >= 3600) {
            remainingSeconds -= 3600
            hours++
        }
        var minutes = 0
        while (remainingSeconds >= 60) {
            remainingSeconds -= 60
            minutes++
        }
        val timeText = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, remainingSeconds.toInt())
        val completeTimeText = String.format(resources.getString(R.string.scan_complete_time), timeText)
        completeTimeView.setText(completeTimeText)
        val scannedScheduler = getString(R.string.scan_complete_scanned)
        val scannedText = String.format(scannedScheduler, scannedCount)
        completeScanView.setText(scannedText)
        // With no detections and no device issues, the result text and colour stay as defined in
        // the layout.
        if (totalCount > 0) {
            completeCountView.setTextColor(ContextCompat.getColor(this, R.color.detected))
            // When both counts are non-zero, the two strings are joined with a comma; otherwise
            // only the non-zero one is shown.
            val countText = if (extraCount > 0 && detectedCount > 0) {
                String.format("%s, %s", resources.getString(R.string.scan_complete_detected, detectedCount),
                    getString(R.string.scan_complete_device_issue, extraCount))
            } else if (extraCount > 0) {
                getString(R.string.scan_complete_device_issue, extraCount)
            } else {
                resources.getString(R.string.scan_complete_detected, detectedCount)
            }
            completeCountView.setText(countText)
            completeCountView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_detected, 0, 0)
        }
        // Waits 500 ms so the status bar colour changes after the circular view has started
        // expanding.
        Handler(Looper.getMainLooper()).postDelayed({ showCompleteViewFor() }, 500L)
        val fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.complete_fade_in)
        completeCountView.startAnimation(fadeAnimation)
        completeScanView.startAnimation(fadeAnimation)
        completeTimeView.startAnimation(fadeAnimation)
        closeButton.startAnimation(fadeAnimation)
        // Duration is measured from onCreate, not from scan start, so it includes the time spent
        // on the options screen.
        AntiVirusModuleManager.getEventHandler()?.onFinished(getEnabledScopes(), !stopRequested, System.currentTimeMillis() - createdTime)
    }

    @SuppressLint("InternalInsetResource", "DiscouragedApi")
    private fun getStatusBarHeight(): Int {
        val resources = resources
        // Looks up the platform dimension by name and returns 0 when the resource is not found.
        val statusBarHeightResource = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (statusBarHeightResource > 0) {
            resources.getDimensionPixelSize(statusBarHeightResource)
        } else {
            0
        }
    }

    /**
     * Reads the three option keys written by onCheckedChanged; LinkedHashSet keeps the order PUA,
     * FILE, CLOUD for event reports.
     */
    private fun getEnabledScopes(): Set<ScanEventListener.ThreatCategory> {
        val scopes: MutableSet<ScanEventListener.ThreatCategory> = LinkedHashSet()
        if (AvPreferences.getBoolean(this, "scanpua", false)) {
            scopes.add(ScanEventListener.ThreatCategory.PUA)
        }
        if (AvPreferences.getBoolean(this, "scandetail", false)) {
            scopes.add(ScanEventListener.ThreatCategory.FILE)
        }
        if (AvPreferences.getBoolean(this, "scancloud", false)) {
            scopes.add(ScanEventListener.ThreatCategory.CLOUD)
        }
        return scopes
    }

    /**
     * Colours the status area red for detections or with the scan background when clean. On a
     * clean result it also shows the ad and security challenge views. On API 35 and up the spacer
     * view is coloured, because it was sized to the top inset.
     */
    private fun showCompleteViewFor() {
        val statusBarColorResId: Int
        if (totalCount > 0) {
            statusBarColorResId = R.color.detected
        } else {
            statusBarColorResId = R.color.scan_background
            AntiVirusModuleManager.getScanCallback()?.showAdView(this@ScanActivity)
            AntiVirusModuleManager.getScanCallback()?.showSecurityChallengeView(null)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            viewEmptyTop.setBackgroundColor(ContextCompat.getColor(this, statusBarColorResId))
        } else {
            window.setStatusBarColor(ContextCompat.getColor(this, statusBarColorResId))
        }
    }

    /**
     * Sets scanType to null before finishing. The result is 10101 for an init launch regardless of
     * detections; otherwise it is 10103 when anything was found and 10102 when nothing was.
     */
    private fun onCompleteButtonClick(view: View?) {
        scanType = null
        if (initialScanType == ScanType.SCANTYPE_INIT) {
            setResult(10101)
        } else if (totalCount > 0) {
            setResult(10103)
        } else {
            setResult(10102)
        }
        finish()
    }

    /**
     * Called when the circular expand animation ends. Only then does the finish button appear and
     * become clickable, and any stop dialog still open is dismissed.
     */
    override fun onCompleted(type: CircularView.AnimationType) {
        findViewById<View>(R.id.layout_complete)
            .setBackgroundColor(ContextCompat.getColor(this@ScanActivity, R.color.complete_background))
        findViewById<MaterialButton?>(R.id.btn_complete)?.apply {
            setVisibility(View.VISIBLE)
            setOnClickListener { v -> onCompleteButtonClick(v) }
        }
        confirmDialog?.dismiss()
    }

    /**
     * Only the extra package count is stored; resultCode is not used here.
     */
    override fun onDeviceCheckResult(resultCode: Int, extraPackageCount: Int) {
        launch {
            resultsReady = true
            extraCount = extraPackageCount
        }
    }

    /**
     * Clamps a negative scanned count to zero. Progress above 5 percent marks results ready for
     * the back handler, and above 20 percent reveals the count view for good. Text is updated
     * while progressShown is set or the percent is at most 100.
     */
    override fun onProgress(
        scanType: ScanType,
        progressInfo: ProgressInfo
    ) {
        launch {
            scannedCount = progressInfo.scannedCnt
            val percent = progressInfo.percent
            if (scannedCount < 0) {
                scannedCount = 0
            }
            percent.takeIf { it > 5 && !resultsReady }?.run {
                resultsReady = true
            }
            if (percent > 20) {
                progressShown = true
                scanCountView.setVisibility(View.VISIBLE)
            }
            if (progressShown || percent <= 100) {
                val progressText = resources.getString(R.string.scan_progress_count, progressInfo.scannedCnt, progressInfo.totalCnt)
                scanCountView.setText(progressText)
                percentView.setText(percent.toString())
            }
        }
    }

    /**
     * Signals that the update step is over: it hides the update icon, switches the status to
     * scanning, shows the count view and starts the icon loop, which needs iconAnimating already
     * set by startScanManager.
     */
    override fun onUpdateResult(scanType: ScanType, resultCode: Int) {
        launch {
            resultsReady = true
            updateShown = true
            updateIconView.setVisibility(View.INVISIBLE)
            statusView.setText(R.string.scan_status_scanning)
            findViewById<TextView>(R.id.tv_scan_count).setVisibility(View.VISIBLE)

            // 업데이트 후 아이콘 페이드인 처리
            startIconCycle()
        }
    }

    /**
     * Stores the final counts and clears iconAnimating, which ends the icon loop. It removes the
     * listener only the first time so a repeated callback does not remove it twice, then shows the
     * summary.
     */
    override fun onCompleteModule(scanType: ScanType, scanResult: Int, scanResultInfo: ScanResultInfo?) {
        launch {
            scannedCount = scanResultInfo?.scanned ?: 0
            detectedCount = scanResultInfo?.scanResult?.size ?: 0
            iconAnimating = false
            if (this@ScanActivity.scanType != ScanType.SCANTYPE_COMPLETE) {
                ScanManager.getInstance(this@ScanActivity).removeListener(this@ScanActivity.scanType)
                this@ScanActivity.scanType = ScanType.SCANTYPE_COMPLETE
            }
            showCompleteView()
        }
    }

    /**
     * Saves each option under the key read by getEnabledScopes and onStart, and restyles its row.
     * The scope and cloud rows also show or hide their description text.
     */
    override fun onCheckedChanged(
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        val viewId = buttonView.id
        if (viewId == R.id.tbtn_scope) {
            AvPreferences.putBoolean(this, "scandetail", isChecked)
            if (isChecked) {
                scopeView.setBackgroundResource(R.drawable.bg_option_on)
                val helpView: TextView? = findViewById(R.id.tv_scope_desc)
                helpView?.apply {
                    setVisibility(View.VISIBLE)
                    setText(R.string.scan_scope_desc)
                }
            } else {
                scopeView.setBackgroundResource(R.drawable.bg_option_off)
                val helpView: TextView? = findViewById(R.id.tv_scope_desc)
                helpView?.apply {
                    setVisibility(View.GONE)
                }
            }
        } else if (viewId == R.id.tbtn_pua) {
            AvPreferences.putBoolean(this, "scanpua", isChecked)
            if (isChecked) {
                puaView.setBackgroundResource(R.drawable.bg_option_on)
            } else {
                puaView.setBackgroundResource(R.drawable.bg_option_off)
            }
        } else if (viewId == R.id.tbtn_cloud) {
            AvPreferences.putBoolean(this, "scancloud", isChecked)
            if (isChecked) {
                cloudView.setBackgroundResource(R.drawable.bg_option_on)
                val helpView: TextView? = findViewById(R.id.tv_cloud_desc)
                helpView?.apply {
                    setVisibility(View.VISIBLE)
                    setText(R.string.scan_cloud_desc)
                }
            } else {
                cloudView.setBackgroundResource(R.drawable.bg_option_off)
                val helpView: TextView? = findViewById(R.id.tv_cloud_desc)
                helpView?.apply {
                    setVisibility(View.GONE)
                }
            }
        }
    }

    /**
     * Applies the left, right and bottom system insets as margins on the content view and makes
     * the top spacer exactly as tall as the top inset. The insets are then consumed so child views
     * do not pad for them again.
     */
    private fun onApplyInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val systemInsets = windowInsets.getInsets(
            WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
        )
        view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
            leftMargin = systemInsets.left
            rightMargin = systemInsets.right
            bottomMargin = systemInsets.bottom
        }
        viewEmptyTop.layoutParams.apply {
            height = systemInsets.top
            viewEmptyTop.setLayoutParams(this)
        }
        return WindowInsetsCompat.CONSUMED
    }

    private fun showToastMessage(view: View?) {
        Toast.makeText(this, getString(R.string.scan_default_scope_toast), Toast.LENGTH_LONG).show()
    }

    /**
     * Sets the toolbar title and home button by scan type; the init type hides the up arrow,
     * matching the back handler that ignores back presses in that state.
     */
    private fun setupActionBar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.apply {
            when (this@ScanActivity.scanType) {
                ScanType.SCANTYPE_DEVICE -> {
                    setDisplayHomeAsUpEnabled(true)
                    setTitle(R.string.title_device_check)
                }
                ScanType.SCANTYPE_INIT -> {
                    setDisplayHomeAsUpEnabled(false)
                    setTitle(R.string.title_device_scan)
                }
                ScanType.SCANTYPE_MANUAL -> {
                    setHomeButtonEnabled(true)
                    setTitle(R.string.title_manual_scan)
                }
                ScanType.SCANTYPE_SHORTCUT -> {
                    setHomeButtonEnabled(true)
                    setTitle(R.string.title_manual_scan)
                }
                else -> {}
            }
        }
    }

    /**
     * The title names the scan kind. Continue and cancel both report CONTINUE, stop goes to
     * onStopConfirmed, and a BACK click is reported as soon as the dialog is shown.
     */
    private fun showStopDialog(): AlertDialog {
        val builder: MaterialAlertDialogBuilder = MaterialAlertDialogBuilder(this, R.style.StopDialogTheme)
        val message: String = when(scanType) {
            ScanType.SCANTYPE_DEVICE, ScanType.SCANTYPE_INIT -> getString(R.string.title_device_scan)
            ScanType.SCANTYPE_MANUAL, ScanType.SCANTYPE_SHORTCUT -> getString(R.string.title_manual_scan)
            else -> ""
        }
        // Touches outside the dialog are ignored (set below), but the back key still cancels it
        // through the cancel listener.
        builder.setCancelable(true)
            .setTitle(String.format(getString(R.string.dialog_stop_title), message))
            .setMessage(R.string.dialog_stop_message)
            .setPositiveButton(R.string.btn_continue) { dialog, which -> onContinueClicked(dialog, which) }
            .setNegativeButton(R.string.btn_stop) { dialog, which -> onStopConfirmed(dialog, which) }
        val dialog = builder.create()
        dialog.setOnCancelListener { dialog -> onStopDialogCancelled(dialog) }
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        AntiVirusModuleManager.getEventHandler()?.onClicked(getEnabledScopes(), ScanEventListener.ClickAction.BACK)
        return dialog
    }

    /**
     * Finishes at once when no scan is running. Otherwise it fades the icon and cancels the scan,
     * then finishes only after the engine reload suspend call returns.
     */
    private fun onStopConfirmed(dialog: DialogInterface?, which: Int) {
        stopRequested = true
        if (ScanManager.getInstance(this).nowScanning()) {
            launch {
                fadeOutIcon()
                ScanManager.getInstance(this@ScanActivity).cancelScan()
                ScanManager.getInstance(this@ScanActivity).reloadEngineSuspend()
                finish()
            }
        } else {
            finish()
        }
        AntiVirusModuleManager.getEventHandler()?.onClicked(getEnabledScopes(), ScanEventListener.ClickAction.STOP)
    }

    private fun onContinueClicked(dialog: DialogInterface?, which: Int) {
        AntiVirusModuleManager.getEventHandler()?.onClicked(getEnabledScopes(), ScanEventListener.ClickAction.CONTINUE)
    }

    private fun onStopDialogCancelled(dialog: DialogInterface?) {
        AntiVirusModuleManager.getEventHandler()?.onClicked(getEnabledScopes(), ScanEventListener.ClickAction.CONTINUE)
    }

    private fun showHelpDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setCancelable(true)
            .setMessage(R.string.scan_help_message)
            .setPositiveButton(R.string.btn_ok, null)
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    /**
     * Only a manual scan shows the log item, and its icon reflects the "enable_log" preference;
     * the menu is kept in logMenu so applyScanTheme can hide the item later.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.run {
            val item = findItem(R.id.menu_log)
            if (scanType == ScanType.SCANTYPE_MANUAL) {
                logMenu = this@run
                item.apply {
                    setVisible(true)
                    setIcon(
                        if (AvPreferences.getBoolean(
                                this@ScanActivity,
                                "enable_log",
                                false
                            )
                        ) {
                            ContextCompat.getDrawable(
                                this@ScanActivity,
                                R.drawable.ic_log_on
                            )
                        } else {
                            ContextCompat.getDrawable(
                                this@ScanActivity,
                                R.drawable.ic_log_off
                            )
                        })
                }
            } else {
                item.setVisible(false)
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Every finish, including those from the back handler and the stop dialog, plays the custom
     * exit transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.finish_enter, R.anim.finish_exit)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_scan, menu)
        return true
    }

    /**
     * The home button goes through onBackPressed, so it follows the same state rules as the back
     * key in backCallback.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        val itemId = menuItem.itemId
        if (itemId == android.R.id.home) {
            onBackPressed()
        } else if (itemId == R.id.menu_log) {
            AntiVirusModuleManager.getUpdateHandler()?.notifyActivity(
                this@ScanActivity,
                menuItem.itemId,
                AvPreferences.getBoolean(this@ScanActivity, "enable_log", false)
            )
        }
        return super.onOptionsItemSelected(menuItem)
    }

    companion object {
        /**
         * Intent extra key holding the ScanType ordinal read in onCreate.
         */
        const val EXTRA_SCAN_TYPE: String = "scantype"
    }

    /**
     * Restores the toggles from AvPreferences each time the screen starts. A change fires
     * onCheckedChanged, which writes the same value back and updates the row background.
     */
    override fun onStart() {
        super.onStart()
        val puaScanEnabled = AvPreferences.getBoolean(this, "scanpua", false)
        puaToggle.setChecked(puaScanEnabled)
        val detailScanEnabled = AvPreferences.getBoolean(this, "scandetail", false)
        scopeToggle.setChecked(detailScanEnabled)
        val cloudScanEnabled = AvPreferences.getBoolean(this, "scancloud", false)
        cloudToggle.setChecked(cloudScanEnabled)
    }
}
