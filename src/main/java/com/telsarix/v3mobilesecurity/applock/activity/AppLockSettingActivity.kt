/*
 * Hosts the app-lock password fragment under a toolbar and, when asked, opens the PIN code setting
 * screen and passes its outcome back to the caller. openPinCodeSetting counts each launch in
 * pendingPinCount, so that onStop, which otherwise finishes this screen whenever it is no longer
 * visible, keeps it alive while the PIN screen is on top. A DONE result from the PIN screen
 * becomes this screen's own result and closes it, BACK leaves the user here, and any other code
 * just closes it. A back press reports RESULT_BACK to the caller.
 */
package com.telsarix.v3mobilesecurity.applock.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.pincode.PinCodeSettingActivity
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import com.telsarix.v3mobilesecurity.setting.fragment.AppLockPasswordFragment

@TrackedScreen(name = "12_03_02 APPLOCK_SET")
class AppLockSettingActivity : BaseActivity() {
    companion object {
        const val REQUEST_CODE = 1001
        const val RESULT_DONE = 10
        const val RESULT_BACK = 20

        /**
         * Fixing the package keeps the intent inside this app.
         */
        fun createIntent(context: Context) = Intent(context, AppLockSettingActivity::class.java).apply {
            setPackage(context.packageName)
        }
    }

    /**
     * Number of PIN screens launched whose result has not yet come back; it is raised after each
     * launch and lowered in the result callback.
     */
    private var pendingPinCount = 0
    private var blockBack = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activityAppLockSetting)
        overrideExitTransition(R.anim.openEnter, R.anim.openExit)

        // toolbar
        initToolbar()

        // content
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, AppLockPasswordFragment())
                .commit()
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { onBackPressedCallback() }
        supportActionBar?.title = getString(R.string.appLockSettingTitle)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    fun openPinCodeSetting() {
        startActivityForResult(
            PinCodeSettingActivity.createIntentWithoutReqType(this),
        ) {
            // Lowered first, so a later onStop can finish this screen once no PIN screen is
            // pending.
            pendingPinCount--
            when (it.resultCode) {
                RESULT_DONE -> {
                    setResult(RESULT_DONE)
                    finish()
                }

                RESULT_BACK -> {
                }

                else -> finish()
            }
        }
        // The new screen starts only after this method returns, so the count is already 1 by the
        // time this activity's onStop runs.
        pendingPinCount++
    }

    override fun finish() {
        super.finish()
        overrideEnterTransition(R.anim.closeEnter, R.anim.closeExit)
    }

    override fun onBackPressedCallback() {
        if (blockBack) return
        // The result is set before the base handling closes the screen, so the caller receives
        // RESULT_BACK.
        setResult(RESULT_BACK)
        super.onBackPressedCallback()
    }

    override fun onStop() {
        super.onStop()
        // PIN 설정 화면으로 이동 중이 아니면 화면 종료
        if (pendingPinCount <= 0) {
            // Any stop with no PIN screen pending closes the settings, for example when the user
            // leaves the app.
            finish()
        }
    }
}
