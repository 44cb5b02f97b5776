package com.telsarix.v3mobilesecurity.callblock

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.view.common.BaseActivity

/**
 * Call blocking screen. Holds the number picked on one page of the flow (the add dialog) so that
 * the block list page can read it back.
 */
class CallBlockActivity : BaseActivity() {

    private var blockedNumber: String? = null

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

    fun setBlockedNumber(number: String?) {
        blockedNumber = number
    }

    fun getBlockedNumber(): String? = blockedNumber

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, CallBlockActivity::class.java).apply {
                setPackage(context.packageName)
                if (context !is android.app.Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
        }
    }
}
