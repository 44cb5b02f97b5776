/*
 * Hosts the private gallery settings fragment under a toolbar with up navigation, and finishes
 * itself whenever it stops, unless a PIN-code screen it launched is still waiting to return a
 * result. startActivityForResult counts launches with REQUEST_PIN_CODE and onActivityResult
 * uncounts them, so onStop can tell leaving for the PIN screen apart from leaving to anywhere
 * else. The caller gets RESULT_BACK on back navigation, or RESULT_PIN_CONFIRMED when the PIN
 * screen confirms.
 */
package com.telsarix.v3mobilesecurity.privategallery

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity

/**
 * Private Gallery Setting Activity
 */
@TrackedScreen(name = "13_04_01 GALL_SET")
class PrivateGallerySettingActivity : BaseActivity() {

    /**
     * Number of REQUEST_PIN_CODE launches still unanswered; onStop finishes only when this is zero
     * or less.
     */
    private var pendingRequests = 0

    private fun onNavigationClick(view: View) {
        onBackPressedCallback()
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener(::onNavigationClick)
        supportActionBar?.title = getString(R.string.private_gallery_setting_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun finish() {
        super.finish()
        overrideExitTransition(R.anim.close_enter, R.anim.close_exit)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_PIN_CODE -> {
                // Decremented before the result code is checked, so any answer clears the pending
                // request, including a cancel.
                --pendingRequests
                when (resultCode) {
                    // Back from the PIN screen leaves this activity open.
                    RESULT_BACK -> {
                    }
                    // A confirmed PIN is passed on to the caller before closing; any other code
                    // closes without setting a result.
                    RESULT_PIN_CONFIRMED -> {
                        setResult(RESULT_PIN_CONFIRMED)
                        finish()
                    }
                    else -> finish()
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        if (requestCode == REQUEST_PIN_CODE) {
            // Counted before the launch, so the onStop that follows while the PIN screen covers
            // this one sees the request as pending.
            ++pendingRequests
        }
        super.startActivityForResult(intent, requestCode, options)
    }

    override fun onBackPressedCallback() {
        // Set before the base handling, so the result is in place if that handling finishes the
        // activity.
        setResult(RESULT_BACK)
        super.onBackPressedCallback()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_private_gallery_setting)
        overrideEnterTransition(R.anim.open_enter, R.anim.open_exit)
        initToolbar()

        supportFragmentManager.beginTransaction()
            .replace(R.id.setting_container, PrivateGallerySettingFragment())
            .commit()
    }

    override fun onStop() {
        super.onStop()
        // Example: the user leaves while no PIN screen is open, the count is 0 and the activity
        // finishes.
        if (pendingRequests <= 0) {
            finish()
        }
    }

    companion object {

        const val REQUEST_PIN_CODE = 1001
        const val RESULT_PIN_CONFIRMED = 10
        const val RESULT_BACK = 20

        fun createIntent(context: Context): Intent {
            val intent = Intent(context, PrivateGallerySettingActivity::class.java)
            // Limits the intent to this app's own package.
            intent.setPackage(context.packageName)
            return intent
        }
    }
}
