/*
 * Shows the message-scan terms on a screen of their own. onCreate places a MsgTermsFragment in
 * fragmentContainer without a back-stack entry. System back and the toolbar arrow both go through
 * onBackPressedCallback, and its agreed check decides whether the base back handling runs.
 */
package com.telsarix.v3mobilesecurity.notificationscan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.notificationscan.fragment.MsgTermsFragment
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity

@TrackedScreen(name = "27_02_01 MSG_TERMS")
class NotificationMsgScanSettingAgreementActivity : BaseActivity() {

    /**
     * Read only by onBackPressedCallback. While it is false, back is passed on to the base
     * handling.
     */
    private var agreed = false

    override fun onBackPressedCallback() {
        if (!agreed) {
            super.onBackPressedCallback()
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

        overrideExitTransition(R.anim.openEnter,
            R.anim.openExit
        )
        initToolbar()

        supportFragmentManager.beginTransaction().replace(
            R.id.fragmentContainer,
            MsgTermsFragment()
        ).commit()
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        toolbar.setNavigationOnClickListener {
            // The arrow calls the same handler as system back and pops no fragments, because this
            // screen never pushes any.
            onBackPressedCallback()
        }

        supportActionBar?.title = getString(R.string.msgScanTitle)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, NotificationMsgScanSettingAgreementActivity::class.java).apply {
                // Binds the intent to the caller's own package, so it resolves only within this
                // app.
                `package` = context.packageName
            }
        }
    }
}
