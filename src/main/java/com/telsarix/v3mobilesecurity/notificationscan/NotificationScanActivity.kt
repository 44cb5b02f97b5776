package com.telsarix.v3mobilesecurity.notificationscan

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import app.permission.PermissionType2
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import permission.NotificationAccessChecker
import permission.PermissionHelper

/**
 * Notification scan screen: hosts the notification blocking graph (nav_notification_scan).
 */
class NotificationScanActivity : BaseActivity() {

    /** Set when a block word was added or deleted; the word tree is rebuilt once on the next stop. */
    var stopOnDestroy = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_block)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    fun ensureNotificationAccess() {
        // Access is requested only when it is missing; a cancel closes the screen.
        if (!NotificationAccessChecker().hasAccess(this)) {
            PermissionHelper(this).requestPermissions(
                PermissionType2.NOTIFICATION_SCAN,
                onCanceled = { finish() },
                specialCallback = {
                }
            )
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
