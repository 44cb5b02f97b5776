package com.telsarix.v3mobilesecurity.notificationscan

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.view.common.BaseActivity

/**
 * Notification scan screen.
 */
class NotificationScanActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feature_host)
        setSupportActionBar(findViewById<Toolbar>(R.id.feature_host_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
