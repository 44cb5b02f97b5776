/*
 * Runs the message-scan settings screen. onCreate places a NotificationScanPrivacyFragment in
 * fragmentContainer. That fragment reports agreement through a callback that sets agreed, asks for
 * the contacts check through hasContactsPermission, and opens the terms page through
 * showPrivacyDescFragment. Permission outcomes, granted or refused, all go back to that same
 * fragment instance through updateAgreementRemotely(true). agreed blocks both the terms page and
 * system back handling.
 */
package com.telsarix.v3mobilesecurity.notificationscan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.notificationscan.fragment.MsgTermsFragment
import com.telsarix.v3mobilesecurity.notificationscan.fragment.NotificationScanPrivacyFragment
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import permission.PermissionHelper
import app.permission.PermissionType2

@TrackedScreen(name = "27_02_00 MSG_MENU_TERMS")
class NotificationMsgScanSettingActivity : BaseActivity() {

    /**
     * Stays null until onCreate builds it, so a contacts check that runs earlier gets a null
     * result and returns false without requesting anything.
     */
    private var scanSettings: PermissionHelper? = null
    private var agreed = false

    /**
     * Built once with the activity, so the instance committed in onCreate is the one that
     * permission callbacks later update.
     */
    private val msgScanFragment = NotificationScanPrivacyFragment(
        this::hasContactsPermission,
        { agreed = it },
        this::showPrivacyDescFragment
    )

    private fun showPrivacyDescFragment() {
        // Once the fragment has reported agreement, the terms page is not opened again.
        if (agreed) return

        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                R.animator.enter,
                R.animator.exit,
                R.animator.popEnter,
                R.animator.popExit
            )
            replace(R.id.fragmentContainer, MsgTermsFragment())
            // The back-stack entry lets system back or the toolbar arrow pop the terms page and
            // return to the privacy fragment.
            addToBackStack(null)
        }.commit()
    }

    private fun hasContactsPermission(): Boolean {
        // There are three outcomes: true returns true with no request, false starts the permission
        // request and returns false, and null (helper not built yet) returns false with no
        // request.
        val isTypeEmpty = scanSettings?.isTypeEmpty(PermissionType2.NOTIFICATION_MSG_SCAN_CONTACT)
        if (isTypeEmpty == false) {
            // 권한 요청
            scanSettings?.requestPermissions(
                PermissionType2.NOTIFICATION_MSG_SCAN_CONTACT,
                onCanceled = { msgScanFragment.updateAgreementRemotely(true) },
                normalCallback = { msgScanFragment.updateAgreementRemotely(true) }
            )
        }
        return isTypeEmpty == true
    }

    override fun onBackPressedCallback() {
        // While agreed is true, back is consumed and nothing happens. Otherwise a pushed terms
        // page is popped first, and only an empty back stack falls through to the base handling.
        if (!agreed) {
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
            } else {
                super.onBackPressedCallback()
            }
        }
    }

    override fun finish() {
        super.finish()
        overrideEnterTransition(R.anim.closeEnter,
            R.anim.closeExit
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activityFragmentContainer)

        // This opening transition pairs with the closing pair that finish applies after
        // super.finish.
        overrideExitTransition(R.anim.openEnter,
            R.anim.openExit
        )
        scanSettings = PermissionHelper(this)
        initToolbar()

        supportFragmentManager.beginTransaction().replace(
            R.id.fragmentContainer,
            msgScanFragment
        ).commit()
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        toolbar.setNavigationOnClickListener {
            // Unlike system back, the arrow pops a pushed terms page even after agreement. Only
            // with an empty stack does it defer to onBackPressedCallback, which then checks
            // agreed.
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
            } else {
                onBackPressedCallback()
            }
        }

        supportActionBar?.title = getString(R.string.msgScanTitle)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        VmdLogger.Logger.log("onRequestPermissionsResult, 사용하는 부분이 있음")

        // 권한 팝업 거부 포함해서 처리
        msgScanFragment.updateAgreementRemotely(true)
    }

    companion object {
        const val REQUEST_PERMISSION_FOR_MSG_SCAN = 20

        fun createIntent(context: Context): Intent {
            return Intent(context, NotificationMsgScanSettingActivity::class.java).apply {
                // Setting the package to the caller's own package limits resolution of the intent
                // to this app.
                `package` = context.packageName
            }
        }
    }
}
