/*
 * Toast-style screen that plays a repeating switch animation. It closes on tap or by the inherited
 * eight-second timer.
 */
package com.telsarix.v3mobilesecurity.permission.toast

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.view.AvdRepeatImageView

/**
 * 스위치 화면
 */

class PermissionToastSwitchActivity : AutoFinishToastActivity() {
    private lateinit var switchAnimation: AvdRepeatImageView

    /**
     * Callbacks are cleared before super.finish, so the repeating animation stops as soon as the
     * screen starts closing, whichever path triggers it.
     */
    override fun finish() {
        switchAnimation.clearCallbacks()
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.permissionToastSwitch)

        switchAnimation = findViewById<AvdRepeatImageView>(R.id.switchAnimation)
        switchAnimation.playAnimation()

        findViewById<View>(R.id.toastRoot)!!.setOnClickListener { finish() }
    }

    override fun onDestroy() {
        // Callbacks are cleared again here because onDestroy can happen without finish, for
        // example when the system destroys the activity.
        switchAnimation.clearCallbacks()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, PermissionToastSwitchActivity::class.java).also {
                it.setPackage(context.packageName)
            }
            context.startActivity(intent)
        }
    }
}
