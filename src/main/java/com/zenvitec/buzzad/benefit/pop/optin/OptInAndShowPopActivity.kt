/*
 * Hosts the opt-in bottom sheet and turns its buttons into outcomes. The fragment and this
 * activity share one view model scoped to the activity: confirm emits shouldContinue and cancel
 * emits shouldFinish. On continue, if the overlay permission is held or the device runs below API
 * 23, pop is preloaded and shown, a success event is posted on RxBus and the sheet closes.
 * Otherwise the settings screen opens, and its result comes back later through onNewIntent with a
 * request code.
 */
package com.zenvitec.buzzad.benefit.pop.optin

import android.annotation.TargetApi
import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.zenvitec.buzzad.benefit.pop.BuzzAdPop
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal
import com.zenvitec.buzzad.benefit.presentation.optin.OptInAndShowPopSuccessEvent
import com.zenvitec.buzzresource.bottomsheet.ZenvitecBottomSheet
import com.zenvitec.lib.buzzsettingsmonitor.OverlaySettingsMonitor
import com.zenvitec.lib.buzzsettingsmonitor.SettingsMonitorManager
import com.zenvitec.lib.rxbus.RxBus

import javax.inject.Inject

/**
 * Bottom sheet that opts in to pop, requesting the overlay permission first when it is missing.
 */
class OptInAndShowPopActivity : ZenvitecBottomSheet() {
    @Inject
    lateinit var buzzAdPop: BuzzAdPop

    private lateinit var viewModel: OptInAndShowPopViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen before any observer can fire, because both paths use buzzAdPop.
        BuzzAdPopInternal.getComponent().inject(this)

        viewModel = ViewModelProvider(this).get(OptInAndShowPopViewModel::class.java)
        viewModel.shouldContinue.observe(
            this,
            Observer<Boolean> {
                // Ignores taps that arrive once finish() has already been called, so pop is not
                // shown twice.
                if (isFinishing) {
                    return@Observer
                }

                // Before API 23 the overlay permission is granted at install time, so no request
                // is needed.
                if (BuzzAdPop.hasPermission(applicationContext) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    buzzAdPop.preloadAndShowPop()
                    RxBus.publish(OptInAndShowPopSuccessEvent())
                    finish()
                } else {
                    requestOverlayPermission()
                }
            })
        viewModel.shouldFinish.observe(
            this,
            Observer<Boolean> {
                finish()
            })
    }

    /**
     * The settings monitor relaunches this activity class with result extras. Only a successful
     * result carrying request code 100 completes the opt-in; any other intent leaves the sheet
     * open.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        if (isOverlayPermissionResult(intent)) {
            buzzAdPop.preloadAndShowPop()
            RxBus.publish(OptInAndShowPopSuccessEvent())
            finish()
        }
    }

    /**
     * A null intent or a false result gives false; a missing request code defaults to 0, which
     * never equals 100.
     */
    private fun isOverlayPermissionResult(intent: Intent?): Boolean {
        return intent?.getBooleanExtra("com.zenvitec.lib.buzzsettingsmonitor.SettingsMonitor.KEY_SETTINGS_RESULT", false)
            ?.and(
                intent.getIntExtra(
                    "com.zenvitec.lib.buzzsettingsmonitor.SettingsMonitor.KEY_SETTINGS_REQUEST_CODE",
                    0
                ) == OVERLAY_PERMISSION_REQUEST_CODE
            ) ?: false
    }

    /**
     * The monitor targets this class with OVERLAY_PERMISSION_REQUEST_CODE so that
     * isOverlayPermissionResult can recognize the returning intent.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private fun requestOverlayPermission() {
        SettingsMonitorManager()
            .openSettingsActivity(
                OverlaySettingsMonitor(this, OptInAndShowPopActivity::class.java, OVERLAY_PERMISSION_REQUEST_CODE),
                this,
                io.mattcarroll.hover.b0.a.a(applicationContext)
            )
    }

    companion object {
        private const val OVERLAY_PERMISSION_REQUEST_CODE = 100
    }
}
