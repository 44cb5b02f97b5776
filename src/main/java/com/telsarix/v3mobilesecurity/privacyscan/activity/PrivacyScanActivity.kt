/*
 * Hosts the privacy scan screens. It fills the shared PrivacyScanViewState from ImageScanner,
 * MugshotRecorder and ReportDbHandler, then observes the same fields so that user changes are
 * written back to those stores. Screen changes set the status and navigation bar colors, and
 * setSecureFlag turns FLAG_SECURE on for the IMAGE, RESULT and EXCEPTIONS screens. Each method
 * that starts a child screen raises openScreenCount and onResume lowers it, so after the first
 * resume the activity closes itself when it comes back without such a screen. Launcher.launch
 * shows the PIN result dialog first and starts the activity only on success, passing a ShowType
 * that onCreate acts on.
 */
package com.telsarix.v3mobilesecurity.privacyscan.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.notificationscan.NotificationScanPrefs
import com.telsarix.v3mobilesecurity.permission.activity.PermissionPanelActivity
import com.telsarix.v3mobilesecurity.pincode.MugshotRecorder
import com.telsarix.v3mobilesecurity.pincode.PinCodeDialog2
import com.telsarix.v3mobilesecurity.pincode.PinCodeRequestType
import com.telsarix.v3mobilesecurity.pincode.PinCodeSettingActivity
import com.telsarix.v3mobilesecurity.pincode.ResultDialogHelper
import com.telsarix.v3mobilesecurity.privacyscan.ImageScanner
import com.telsarix.v3mobilesecurity.privacyscan.dialog.PrivacyScanDialogs
import com.telsarix.v3mobilesecurity.privategallery.PGMultiViewActivity
import com.telsarix.v3mobilesecurity.privategallery.PrivateGalleryLauncher
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.permission.PermissionType2
import media.scan.PrivacyScanScreen
import media.scan.ShowType
import media.scan.StatusBarTheme
import app.state.PrivacyScanViewState

@TrackedScreen(name = "_PRVSCAN")
class PrivacyScanActivity : BaseActivity() {
    val viewModel = PrivacyScanViewState()
    private var isTablet: Boolean = true
    /**
     * Starts at 1 so the first onResume after onCreate does not finish the activity; see onResume
     * for the counting.
     */
    private var openScreenCount = 1
    /**
     * Assigned in observeViewModel during onCreate, which runs before onResume reads it.
     */
    private lateinit var mugShot: MugshotRecorder
    /**
     * The pending delayed clear of FLAG_SECURE, or null when none is scheduled.
     */
    private var scanJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overrideExitTransition(
            R.anim.scanOpenIn,
            R.anim.scanOpenOut
        )

        isTablet = resources.getBoolean(R.bool.isTablet)
        // Runs before the intent is handled and before setContentView, so the view state already
        // holds the stored values when the layout is set.
        observeViewModel(ImageScanner())

        // A missing extra falls back to the name NONE; the value otherwise comes from
        // showType.name, written by Launcher.launch.
        val show = ShowType.valueOf(intent.getStringExtra(EXTRA_KEY_SHOW_TYPE) ?: "NONE")
        when (show) {
            // IMAGE only flags the view state for a report, while TEXT opens the SMS detail on top
            // and raises openScreenCount before the first onResume.
            ShowType.IMAGE -> viewModel.reportRequested = true
            ShowType.TEXT -> openSmsDetail()
            else -> {}
        }

        setContentView(R.layout.activityPrivacyScan)
        PrivacyScanDialogs(this).checkAndPrompt(this)
    }

    private fun observeViewModel(scanner: ImageScanner) {
        // 페이지 구성변경 시 테마 변경
        viewModel.screen.observe(this) { type: PrivacyScanScreen ->
            applyPageTheme(type)
        }

        // This runs before the switch value is read below, so with a permission missing the switch
        // starts off.
        if(PermissionType2.IMAGE_SCAN_RTS.getMissingPermissions(this).isNotEmpty()) {
            /*If permission was denied, this scan process have to be stopped.*/
            scanner.setRealtimeImageScan(this, false)
        }

        // 실시간 이미지 스캔
        viewModel.realtimeScanEnabled.setValue(scanner.isRealtimeImageScanEnabled(this)) // 스위치
        // Each switch change is saved in the scanner and mirrored into NotificationScanPrefs, and
        // the image observer is registered or unregistered to match.
        viewModel.realtimeScanEnabled.observe(this) { enabled : Boolean ->
            scanner.setRealtimeImageScan(this, enabled)
            val settings = NotificationScanPrefs()
            if(enabled) {
                scanner.requestRegisterImageObserver(this)
                settings.setPrivacyScanEnabled(this, true)
            } else {
                scanner.requestUnregisterImageObserver(this)
                settings.setPrivacyScanEnabled(this, false)
            }
        }
        // 숨겨진 갤러리 사용
        viewModel.firstHiddenGallery.setValue(scanner.isFirstHiddenGallery(this)) // 데이터
        // Only false is acted on here, by resetting the first-use marker; true does nothing.
        viewModel.firstHiddenGallery.observe(this) { enabled: Boolean ->
            if (!enabled) scanner.resetFirstHiddenGallery(this)
        }
        // 이미지 스캔
        viewModel.firstImageScan.setValue(scanner.isFirstImageScan(this)) // 데이터
        viewModel.firstImageScan.observe(this) { enabled: Boolean ->
            if (!enabled) scanner.resetFirstImageScan(this)
        }

        // 침입자 사진 보기
        mugShot = MugshotRecorder(this, PinCodeRequestType.EnterPrivacyScan)
        // hasMugshots means stored captures exist, and hasNewMugshot means a capture has been
        // recorded.
        viewModel.hasMugshots.setValue(mugShot.dirFilesCount > 0)
        viewModel.hasNewMugshot.setValue(mugShot.hasRecordedCapture())
        // True asks for the PIN before the captures are shown, and false clears the count; the
        // dialog's dismiss action sets false, so the count is reset again through here.
        viewModel.hasNewMugshot.observe(this)  { enabled: Boolean ->
            if (enabled) showPinCodeDialog()
            else mugShot.resetCount()
        }
    }

    private fun applyBlackTheme(){
        val statusBarColorTheme = StatusBarTheme.BLACK
        setStatusBarColor(ContextCompat.getColor(this, statusBarColorTheme.colorRes))
        setNavigationBarColor(ContextCompat.getColor(this, statusBarColorTheme.colorRes))
    }

    private fun applyBlueTheme() {
        val statusBarColorTheme = StatusBarTheme.BLUE
        setStatusBarColor(ContextCompat.getColor(this, statusBarColorTheme.colorRes))
        setNavigationBarColor(ContextCompat.getColor(this, statusBarColorTheme.colorRes))
    }

    private fun applyNormalTheme() {
        val statusBarColorTheme = StatusBarTheme.NORMAL
        setStatusBarColor(ContextCompat.getColor(this, statusBarColorTheme.colorRes))
        setNavigationBarColor(ContextCompat.getColor(this, statusBarColorTheme.colorRes))
    }

    fun setSecureFlag(mode: PrivacyScanScreen){
        // For example, switching to IMAGE sets the flag at once, while switching to MAIN clears it
        // only after 400 ms.
        val isHighSecurity = when (mode) {
            PrivacyScanScreen.PROGRESS, PrivacyScanScreen.GUIDE, PrivacyScanScreen.MAIN, PrivacyScanScreen.PROGRESS_RESULT -> false
            PrivacyScanScreen.IMAGE, PrivacyScanScreen.RESULT, PrivacyScanScreen.EXCEPTIONS -> true
        }
        // Cancelling any pending clear first keeps a stale clear from removing a flag just set,
        // for example MAIN followed by IMAGE within 400 ms.
        scanJob?.cancel()

        if(isHighSecurity){
            VmdLogger.debug {"secure flag do add"}
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else{
            // Clear the secure flag after a short delay
            scanJob = CoroutineScope(Dispatchers.Default).launch {
                delay(400L)
                withContext(Dispatchers.Main){
                    VmdLogger.debug {"secure flag do clear"}
                    window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                    // Reset so the next call finds no pending clear.
                    scanJob = null
                }
            }
        }
    }

    /**
     * Only PROGRESS and IMAGE have their own bar colors; every other screen uses NORMAL.
     */
    private fun applyPageTheme(type: PrivacyScanScreen) {
        when (type) {
            PrivacyScanScreen.PROGRESS -> applyBlueTheme()
            PrivacyScanScreen.IMAGE -> applyBlackTheme()
            else -> applyNormalTheme()
        }
    }

    private fun showPinCodeDialog() {
        val dialog = PinCodeDialog2(this, PinCodeRequestType.EnterPrivacyScan)
        // On dismiss this resets the new-capture count, opens the capture gallery with the current
        // file count, counts that screen in openScreenCount and sets hasNewMugshot to false.
        dialog.dismissAction = {
            mugShot.resetCount()
            startActivity(PGMultiViewActivity.createIntent(this, mugShot.dirFilesCount, PinCodeRequestType.EnterPrivacyScan))
            openScreenCount++
            viewModel.hasNewMugshot.setValue(false)
        }
        dialog.show()
    }

    fun openPinCodeSetting() {
        openScreenCount++
        startActivity(PinCodeSettingActivity.Launcher.createIntentWithoutReqType(this))
    }

    /**
     * Counts hidden items on the IO dispatcher, then opens the multi view on Main with that count.
     */
    fun loadCountAndNotify() {
        openScreenCount++
        CoroutineScope(Dispatchers.Main).launch {
            val count = withContext(Dispatchers.IO) {
                ReportDbHandler().countHiddenItems()
            }
            PrivateGalleryLauncher.openMultiView(this@PrivacyScanActivity, 8, count, null, null, null)
        }
    }

    fun openPhotoGalleryAction() {
        // Raised before the gallery starts so that the next onResume does not finish this
        // activity.
        openScreenCount++

        val pinRequestType = PinCodeRequestType.EnterPrivacyScan
        val mugShotFileCount = MugshotRecorder(this, pinRequestType).dirFilesCount

        startActivity(PGMultiViewActivity.createIntent(this, mugShotFileCount, pinRequestType))
    }


    private fun openSmsDetail() {
        openScreenCount++
        PrivacyScanSmsDetailActivity.Launcher.launch(this)
    }

    override fun onResume() {
        super.onResume()
        // 침입자 사진 존재 체크
        viewModel.hasMugshots.setValue(mugShot.dirFilesCount > 0)

        // 숨겨진 갤러리 항목 체크
        viewModel.hasHiddenItems.setValue(ReportDbHandler().countHiddenItems() > 0)

        // Example: launch gives 1 → no finish, 0; opening the PIN setting gives 1, and the return
        // resume takes it to 0; a resume with no counted screen in between finds 0, finishes, and
        // leaves -1.
        if (openScreenCount <= 0) {
            finish()
        }
        openScreenCount--
    }

    override fun finish() {
        super.finish()
        // The close animations are applied after super.finish on every path that closes this
        // activity, including the finish in onResume.
        overrideEnterTransition(
            R.anim.scanCloseIn,
            R.anim.scanCloseOut
        )
    }

    companion object Launcher {
        private const val EXTRA_KEY_SHOW_TYPE = "extra_key_show_type"

        fun launch(context: Context, showType: ShowType) {
            // This activity is started only in onSucceed. A PermissionPanelActivity caller is
            // finished whether the result dialog passes or is dismissed.
            ResultDialogHelper.showResultDialog(
                context = context,
                reqId = PinCodeRequestType.EnterPrivacyScan,
                onSucceed = {
                    context.startActivity(
                        Intent(context, PrivacyScanActivity::class.java).also {
                            // Read back with ShowType.valueOf in onCreate.
                            it.putExtra(EXTRA_KEY_SHOW_TYPE, showType.name)
                            // setPackage keeps the intent resolved within this app.
                            it.setPackage(context.packageName)
                        }
                    )
                    val activity = context as? PermissionPanelActivity
                    activity?.finish()
                },
                onDismiss = {
                    val activity = context as? PermissionPanelActivity
                    activity?.finish()
                }
            )
        }
    }
}
