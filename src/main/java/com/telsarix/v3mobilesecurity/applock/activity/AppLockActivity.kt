/*
 * Shows the app lock screen: a list of launchable apps split into locked and unlocked, a coach
 * overlay while the lock is off, a search field and a menu for settings and captured photos. Entry
 * goes through start, which opens the screen only after a PIN dialog succeeds. onCreate loads the
 * apps asynchronously and, once loading completes, fills the adapter and enables toggles and
 * search according to the stored lock state. The launchingExternal flag is shared by the menu, PIN
 * dialog, settings flow and onStop: it is set before this screen opens one of its own screens, so
 * onStop does not close it.
 */
package com.telsarix.v3mobilesecurity.applock.activity

import android.annotation.SuppressLint
import dialog.MenuPopup
import dialog.SharePickerDialog
import model.AppInfo
import app.ui.binding.ApplockListBinding
import applock.PowerDownPrefs
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.applock.adapter.AppListAdapter
import com.telsarix.v3mobilesecurity.applock.service.AppLockService
import com.telsarix.v3mobilesecurity.applock.service.LauncherAppLoader
import com.telsarix.v3mobilesecurity.applock.service.LockedAppStore
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLabels
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.permission.activity.PermissionPanelActivity
import com.telsarix.v3mobilesecurity.pincode.MugshotRecorder
import com.telsarix.v3mobilesecurity.pincode.PinCodeDialog2
import com.telsarix.v3mobilesecurity.pincode.PinCodeRequestType
import com.telsarix.v3mobilesecurity.pincode.ResultDialogHelper
import com.telsarix.v3mobilesecurity.privategallery.PGMultiViewActivity
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import com.telsarix.v3mobilesecurity.view.createTooltip
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout

@TrackedScreen(name = "12_03_00 APPLOCK")
class AppLockActivity : BaseActivity() {

    companion object {
        /**
         * Compared with the chosen app's package in showLoadingDialog to decide whether the dialog
         * shows its right icon.
         */
        private const val PLAY_STORE_PACKAGE = "com.android.vending"

        /**
         * The activity is started only from the PIN dialog's success path; when the caller is a
         * PermissionPanelActivity, that caller is finished on success and on dismiss alike.
         */
        fun start(context: Context) {
            ResultDialogHelper.showResultDialog(
                context = context,
                reqId = PinCodeRequestType.EnterAppLock,
                onSucceed = {
                val intent = Intent(context, AppLockActivity::class.java).apply {
                    `package` = context.packageName
                }
                context.startActivity(intent)
                (context as? PermissionPanelActivity)?.finish()
            },
                onDismiss = {
                (context as? PermissionPanelActivity)?.finish()
            }
            )
        }
    }

    /**
     * Set only in the load-complete callback; onDestroy reports nothing until it is true.
     */
    private var dataLoaded = false
    /**
     * True while a screen launched from here is in front; onStop reads it to decide whether to
     * close this screen, and the result callbacks clear it again.
     */
    private var launchingExternal = false
    /**
     * Holds the dialog currently shown so that opening a new one dismisses the previous one first.
     */
    private var loadingDialog: SharePickerDialog? = null
    private var selectedApp: AppInfo? = null
    private lateinit var binding: ApplockListBinding
    private lateinit var adapter: AppListAdapter
    private lateinit var menuPopup: MenuPopup
    /**
     * Created again on every onResume by setupMenu, so its capture count reflects the latest
     * state.
     */
    private lateinit var mugShot: MugshotRecorder

    /**
     * Fades from fully opaque to transparent over the given milliseconds (800 by default);
     * fillAfter keeps the view hidden after the animation ends instead of snapping back.
     */
    private fun createFadeOutAnimation(duration: Int = 800): Animation =
        AlphaAnimation(1.0f, 0.0f).apply {
            this.duration = duration.toLong()
            fillAfter = true
        }

    /**
     * The service is called only when the stored state differs from the requested one, so repeated
     * calls with the same value do not reapply it; the adapter toggles are updated on every call.
     */
    private fun setLockEnabled(enabled: Boolean) {
        if (PowerDownPrefs.isPowerDownEnabled(this) != enabled) {
            AppLockService.applyLockEnabled(this, enabled)
        }
        adapter.setToggleEnabled(enabled)
    }

    /**
     * Once the PIN dialog is dismissed, it opens the captured-photo gallery; a result code of 400
     * closes this screen as well, while any other result or a cancel clears launchingExternal. An
     * analytics event is sent after the dialog is shown.
     */
    private fun showPinDialog() {
        val type = PinCodeRequestType.EnterAppLock
        PinCodeDialog2(this, type).apply {
            dismissAction = {
                launchingExternal = true
                mugShot.resetCount()
                val intent = PGMultiViewActivity.createIntent(
                    this@AppLockActivity,
                    mugShot.dirFilesCount,
                    type
                )!!
                startActivityForResult(intent) { result ->
                    if (result.resultCode == 400) finish() else launchingExternal = false
                }
            }
            setOnCancelListener { launchingExternal = false }
            show()
        }.also {
            AnalyticsLabels().appLock.intrusionPush.popupOccurred.plainEvent.send(this)
        }
    }

    /**
     * The dialog's own callback dismisses it, clears the reference and hands the same apps list
     * back to the caller; it shows progress when the lock is disabled.
     */
    private fun showLoadingDialog(
        app: AppInfo,
        apps: List<AppInfo>,
        enabled: Boolean,
        callback: (List<AppInfo>) -> Unit
    ) {
        loadingDialog?.dismiss()
        SharePickerDialog(
            context = this,
            apps = apps,
            setRightIcon = app.packageName == PLAY_STORE_PACKAGE,
            isProgress = !enabled,
            callback = {
                loadingDialog?.dismiss()
                loadingDialog = null
                callback(apps)
            }
        ).also {
            loadingDialog = it
        }.show()
    }

    /**
     * Opening settings hides the coach overlay first; result codes 20 and 10 refresh the lock
     * state on return, and any other result closes this screen.
     */
    private fun openLockSetting() {
        binding.cLCoachView.visibility = View.GONE
        launchingExternal = true
        startActivityForResult(AppLockSettingActivity.createIntent(this)) { result ->
            launchingExternal = false
            if (result.resultCode == 20 || result.resultCode == 10) {
                refreshLockState()
            } else {
                finish()
            }
        }
    }

    private fun showTooltip() {
        // The top offset is the sum of three dimensions, so the anchor sits below the toolbar area
        // at the top-right of the parent.
        val topMargin = resources.getDimensionPixelOffset(R.dimen.tooltipTopMargin) +
            resources.getDimensionPixelOffset(R.dimen.tooltipTopSpacing) +
            resources.getDimensionPixelOffset(R.dimen.tooltipTopPadding)

        ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            setMargins(0, topMargin, resources.getDimensionPixelOffset(R.dimen.tooltipRightMargin), 0)
        }.let { parentParams ->
            val imageSize = resources.getDimensionPixelOffset(R.dimen.tooltipAnchorSize)
            LinearLayout.LayoutParams(imageSize, imageSize).let { imageParams ->
                // Invisible anchor the tooltip points at
                ImageView(this).apply {
                    setImageResource(R.drawable.tooltipAnchorIcon)
                    visibility = View.INVISIBLE
                    layoutParams = imageParams
                }
            }.also {
                binding.activityApplocklist.addView(it, parentParams)
            }.let { anchor ->
                createTooltip(
                    this,
                    getString(R.string.applockTooltipMessage),
                    findViewById<View>(R.id.tooltipRoot) as ViewGroup,
                    anchor,
                    null
                )
            }
        }
    }

    /**
     * When enabled, the coach overlay is hidden and the tooltip appears only if no app is locked
     * yet; when disabled, the overlay is shown. The search icon follows the stored state as it
     * stands after setLockEnabled.
     */
    private fun refreshLockState() {
        val enabled = PowerDownPrefs.isPowerDownEnabled(this)
        setLockEnabled(enabled)
        if (enabled) {
            binding.cLCoachView.visibility = View.GONE
            if (LockedAppStore.isLockedSetEmpty(this)) {
                showTooltip()
            }
        } else {
            binding.cLCoachView.visibility = View.VISIBLE
        }
        binding.toolbar.setSearchIconEnable(PowerDownPrefs.isPowerDownEnabled(this))
    }

    /**
     * Runs on every resume, rebuilding the recorder and menu so the capture count and the menu's
     * icons match the current files.
     */
    private fun setupMenu() {
        val type = PinCodeRequestType.EnterAppLock
        mugShot = MugshotRecorder(this, type)
        menuPopup = MenuPopup(this).apply {
            setup(mugShot.hasRecordedCapture(), mugShot.dirFilesCount)
            setOnSettings { openLockSetting() }
            setOnMugShot {
                launchingExternal = true
                val intent = PGMultiViewActivity.createIntent(
                    this@AppLockActivity,
                    mugShot.dirFilesCount,
                    type
                )!!
                // Here the intent gets the count read before resetCount, and the reset happens
                // after the gallery is launched.
                startActivityForResult(intent) { result ->
                    if (result.resultCode == 400) finish() else launchingExternal = false
                }
                mugShot.resetCount()
            }
        }
        binding.toolbar.apply {
            backButtonListener = { finish() }
            moreButtonListener = menuPopup::show
            searchTextChangeListener = binding.searchViewApplockList::filterItems
            // The more icon is visible only when a capture has been recorded.
            setMoreIconVisible(mugShot.hasRecordedCapture())
            // Turning search on shows the search list only while the lock is on; turning it off
            // always hides it.
            searchEnableListener = { enabled ->
                if (enabled) {
                    if (PowerDownPrefs.isPowerDownEnabled(this@AppLockActivity)) {
                        binding.searchViewApplockList.visibility = View.VISIBLE
                    }
                } else {
                    binding.searchViewApplockList.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Back, the toolbar back button and result callbacks all go through here, so while search is
     * open they only close the search field.
     */
    override fun finish() {
        // Back closes the search field first
        if (binding.toolbar.isSearchEnabled) {
            binding.toolbar.setSearchEnable(false)
        } else {
            super.finish()
            // The closing transition is applied only when the screen really finishes.
            overrideEnterTransition(R.anim.closeEnter, R.anim.closeExit, null)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before anything else runs, because finish and every listener
        // below read it.
        binding = ApplockListBinding.inflate(layoutInflater).also { setContentView(it.root) }
        overrideExitTransition(R.anim.openEnter, R.anim.openExit, null)
        binding.searchViewApplockList.isEnabled = false
        // A tap in the search results toggles the app's lock through the adapter and refreshes the
        // search list while the search icon is enabled.
        binding.searchViewApplockList.onItemClick = { data ->
            adapter.toggleAppLock(this, data)
            if (binding.toolbar.isSearchIconEnabled) {
                binding.searchViewApplockList.refreshAdapter()
            }
        }

        // The coach overlay swallows touches so the list below can't be used
        binding.cLCoachView.setOnTouchListener { _, _ -> true }
        // The coach button turns the lock on, then refreshes the overlay, tooltip and search icon.
        binding.btnCoachApplock.setOnClickListener {
            setLockEnabled(true)
            refreshLockState()
        }
        adapter = AppListAdapter(
            context = this,
            toScrollFirst = {
                binding.recyclerview.scrollToPosition(0)
            },
            onTrampolineDialog = { app, apps, enabled, callback ->
                showLoadingDialog(app, apps, enabled) { data ->
                    callback(data)
                    if (binding.toolbar.isSearchIconEnabled) {
                        binding.searchViewApplockList.refreshAdapter()
                    }
                }
            }
        )
        binding.recyclerview.adapter = adapter
        // Read once here and captured by the load callback, so the callback applies the state as
        // it was at creation.
        val enabled = PowerDownPrefs.isPowerDownEnabled(this)
        if (!enabled) binding.cLCoachView.visibility = View.VISIBLE
        // The loader drives the progress bar through updateProgress and calls complete with the
        // whole app list.
        LauncherAppLoader().loadLaunchableApps(
            context = this,
            progress = ::updateProgress,
            complete = { apps ->
                dataLoaded = true
                val locked = apps.filter { it.isLocked }
                val unlocked = apps.filter { !it.isLocked }
                adapter.replaceAppLists(locked, unlocked)
                adapter.setToggleEnabled(enabled)
                binding.recyclerview.adapter = adapter
                binding.progressbar.startAnimation(createFadeOutAnimation())
                setLockEnabled(enabled)
                if (enabled && locked.isEmpty()) showTooltip()
                binding.searchViewApplockList.setSearchableData(locked + unlocked)
                binding.toolbar.setSearchIconEnable(enabled)
                if (mugShot.hasRecordedCapture()) showPinDialog()
            }
        )
        // Started on every onCreate, independent of whether the list has loaded.
        AppLockService.startMonitoring(this)
    }

    private fun updateProgress(progress: Int) {
        binding.progressbar.progress = progress
    }

    override fun onDestroy() {
        super.onDestroy()
        // Records the number of locked apps when the activity is destroyed, both to analytics and
        // to the report database, once the app list has loaded.
        if (!dataLoaded) return
        AnalyticsLabels()
            .appLock
            .appLockExec
            .appLockCount
            .withValue(adapter.lockedApps.size.toString())
            .send(this)
        ReportDbHandler().updateLatestLockCount(adapter.lockedApps.size)
    }

    override fun onResume() {
        super.onResume()
        // The menu is rebuilt here instead of in onCreate so that captures taken while the screen
        // was away are counted.
        setupMenu()
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen closes it unless one of its own screens was opened
        if (!launchingExternal) {
            // Calls the base finish directly, bypassing the override, so an open search field does
            // not keep the screen alive and no closing transition is applied.
            super.finish()
        }
    }
}
