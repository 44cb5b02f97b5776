/*
 * Shows one settings page, chosen by the "ACTIVITY_SHOW_TYPE" extra: onCreate reads the type,
 * titles the toolbar through updateActionBarTitle and puts the matching fragment into the single
 * container. Hosted pages call back through the public methods to open the pincode screen, adjust
 * the pending-request count, lock back navigation and swap in the privacy or terms pages.
 * activeRequests counts child screens started but not yet answered, and onStop finishes this
 * activity whenever that count is zero or less. backDisabled blocks both back presses and the
 * privacy-page swap.
 */
package com.telsarix.v3mobilesecurity.applock

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.permission.PermissionType2
import com.telsarix.v3mobilesecurity.notificationscan.fragment.MsgTermsFragment
import com.telsarix.v3mobilesecurity.notificationscan.fragment.NotificationScanFragment
import com.telsarix.v3mobilesecurity.notificationscan.fragment.NotificationScanPrivacyFragment
import com.telsarix.v3mobilesecurity.pincode.PincodeSettingActivity
import com.telsarix.v3mobilesecurity.privategallery.PrivateGallerySettingFragment
import com.telsarix.v3mobilesecurity.setting.fragment.AppLockPasswordFragment
import com.telsarix.v3mobilesecurity.soda.R
import permission.PermissionHelper

class AppLockSettingActivity : AppCompatActivity() {

    companion object {
        /**
         * Both request codes are handled alike in onActivityResult; launchPincodeSettings here
         * sends only REQUEST_CODE_PINCODE.
         */
        const val REQUEST_CODE_PINCODE = 1001
        const val REQUEST_CODE_PINCODE_ALT = 1002

        /**
         * Result codes exchanged with the pincode screen; this activity also passes them on to its
         * own caller.
         */
        const val RESULT_CODE_SUCCESS = 10
        const val RESULT_CODE_CANCEL = 20
    }

    private var showType: String? = null

    /**
     * Lets onStop tell a child screen opened on top apart from the user leaving the app.
     */
    private var activeRequests = 0
    /**
     * Set by the privacy page while it saves; while true, back presses and
     * showNotiScanPrivacyFragment do nothing.
     */
    private var backDisabled = false

    /**
     * @Summary 화면 초기화
     */
    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(com.zenvitec.buzzad.benefit.R.id.toolbar)
        setSupportActionBar(toolbar)
        // The up arrow goes through onBackPressed, so backDisabled blocks it as well.
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // Must follow setSupportActionBar; before that supportActionBar is null and the title
        // would be skipped.
        updateActionBarTitle(showType)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results for any other request code leave both the counter and the screen untouched.
        if (requestCode != REQUEST_CODE_PINCODE && requestCode != REQUEST_CODE_PINCODE_ALT) {
            return
        }

        // Undoes the increment made at launch, so a later onStop can close this screen again.
        activeRequests--

        when (resultCode) {
            // A successful pincode result is handed to this activity's caller, and the screen
            // closes.
            RESULT_CODE_SUCCESS -> {
                setResult(RESULT_CODE_SUCCESS)
                finish()
            }

            // A cancel from the pincode screen keeps the current page open for another try.
            RESULT_CODE_CANCEL -> {

            }

            else -> finish()
        }
    }

    /**
     * Presses are swallowed while saving. The cancel result is set even when super only pops a
     * fragment from the back stack; the caller sees it only once the activity finishes.
     */
    override fun onBackPressed() {
        if (!backDisabled) {
            setResult(RESULT_CODE_CANCEL)
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_applock_setting)
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)

        // The cast needs the extra to be present and a String; if the extra is absent, this line
        // throws.
        showType = intent.extras?.get("ACTIVITY_SHOW_TYPE") as String
        initToolbar()

        // An unknown type leaves the container empty and the title unset.
        when (showType) {
            "SHOW_TYPE_PG" -> {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.layout_applock_setting, PrivateGallerySettingFragment())
                    .commit()
            }

            "SHOW_TYPE_APPLOCK" -> {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.layout_applock_setting, AppLockPasswordFragment())
                    .commit()
            }

            "SHOW_TYPE_NOTI_SCAN" -> {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.layout_applock_setting, NotificationScanFragment())
                    .commit()
            }

            "SHOW_TYPE_NOTI_SCAN_PRIVACY" -> {
                // Here the privacy page is the first page, so it is not put on the back stack,
                // unlike in showNotiScanPrivacyFragment.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.layout_applock_setting, createPrivacyFragment())
                    .commit()
            }

            "SHOW_TYPE_IMAGE_SCAN" -> {
                // Image scan reuses the app-lock password page; only the title set in
                // updateActionBarTitle differs.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.layout_applock_setting, AppLockPasswordFragment())
                    .commit()
            }
        }
    }

    override fun onStop() {
        super.onStop()

        // Example: after launchPincodeSettings the count is 1, so the stop caused by the pincode
        // screen keeps this activity. Once that result arrives the count is 0, and the next stop
        // finishes it.
        if (activeRequests <= 0) {
            finish()
        }
    }

    /**
     * Public so hosted pages can retitle the bar; an unknown type keeps the current title.
     */
    fun updateActionBarTitle(showType: String?) {
        when (showType) {
            "SHOW_TYPE_PG" -> {
                supportActionBar?.setTitle(getString(R.string.GALL_MENU_TXT01))
            }

            "SHOW_TYPE_APPLOCK" -> {
                supportActionBar?.setTitle(getString(R.string.APPLOCK_MENU_TXT01))
            }

            "SHOW_TYPE_NOTI_SCAN" -> {
                supportActionBar?.setTitle(getString(R.string.MSG_MENU_TXT01))
            }

            "SHOW_TYPE_NOTI_SCAN_PRIVACY" -> {
                supportActionBar?.setTitle(getString(R.string.MSG_MENU_TXT01))
            }

            "SHOW_TYPE_IMAGE_SCAN" -> {
                supportActionBar?.setTitle(getString(R.string.IMGSCAN_MENU_TXT01))
            }
        }
    }

    fun getShowType(): String? = showType

    /**
     * Pairs with incrementActiveRequests for child screens a fragment starts itself; unbalanced
     * calls change when onStop closes this screen.
     */
    fun decrementActiveRequests() {
        activeRequests--
    }

    fun incrementActiveRequests() {
        activeRequests++
    }

    fun setBackDisabled(disabled: Boolean) {
        backDisabled = disabled
    }

    fun showNotiScanPrivacyFragment() {
        if (backDisabled) {
            return
        }

        updateActionBarTitle("SHOW_TYPE_NOTI_SCAN_PRIVACY")
        // The four animators are enter, exit, pop enter and pop exit. The back-stack entry lets
        // back return to the previous page with the reverse slide.
        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                R.animator.slide_in_from_left_pg,
                R.animator.slide_out_to_right_pg,
                R.animator.slide_in_from_right_pg,
                R.animator.slide_out_to_left_pg
            )
            replace(R.id.layout_applock_setting, createPrivacyFragment())
            addToBackStack(null)
            commit()
        }
    }

    /**
     * The privacy page asks this screen for the contacts permission, locks back while it saves,
     * and opens the terms page here.
     */
    private fun createPrivacyFragment() = NotificationScanPrivacyFragment(
        { PermissionHelper(this).isTypeEmpty(PermissionType2.NOTIFICATION_MSG_SCAN_CONTACT) == true },
        this::setBackDisabled,
        {
            // Third callback of the privacy page: the terms page goes on the back stack, so back
            // returns to the privacy page. The first callback counts only an exact true from
            // isTypeEmpty, so a null answer reads as false.
            supportFragmentManager.beginTransaction()
                .replace(R.id.layout_applock_setting, MsgTermsFragment())
                .addToBackStack(null)
                .commit()
        }
    )

    fun launchPincodeSettings() {
        startActivityForResult(
            Intent(this, PincodeSettingActivity::class.java),
            REQUEST_CODE_PINCODE
        )
        // Counted after the launch call. The stop that this launch causes arrives later, so onStop
        // already sees a count of 1.
        activeRequests++
    }
}
