package com.telsarix.v3mobilesecurity.notificationscan

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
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
        setSupportActionBar(findViewById<Toolbar>(R.id.feature_host_toolbar))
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

    fun setToolbarTitle(title: String?) {
        // Null brings back the theme's up indicator after resetToolbarTitle put the close icon.
        supportActionBar?.setHomeAsUpIndicator(null)
        val toolbar = findViewById<Toolbar>(R.id.feature_host_toolbar)
        toolbar.title = title
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.text_default))
    }

    fun resetToolbarTitle() {
        // Selection mode: the close icon replaces the up arrow and the title counts from "0".
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_toolbar_close)
        val toolbar = findViewById<Toolbar>(R.id.feature_host_toolbar)
        toolbar.title = "0"
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.toolbar_selection_title))
    }

    fun setToolbarCount(count: Int) {
        findViewById<Toolbar>(R.id.feature_host_toolbar).title = count.toString()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
