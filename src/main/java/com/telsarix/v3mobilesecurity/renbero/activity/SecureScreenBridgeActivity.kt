/*
 * A short dialog-style activity that leads the user into turning on the secure screen filter.
 * onCreate vibrates briefly, then checks the SCREEN_FILTER permission type. If requests remain, it
 * asks for them and also listens for an ACTION_CLOSE broadcast; otherwise it goes straight to
 * requestScreenFilter. That method shows the feature guide: confirming starts
 * SecureScreenController and finishes, and cancelling just finishes. permissionDismissed, set by
 * the first request callback, keeps a later ACTION_CLOSE from dismissing the dialog and reopening
 * the guide.
 */
package com.telsarix.v3mobilesecurity.renbero.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MotionEvent

import androidx.core.content.ContextCompat

import com.telsarix.v3mobilesecurity.R
import app.permission.PermissionType2
import app.renbero.control.SecureScreenController
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import permission.PermissionHelper
import com.telsarix.v3mobilesecurity.permission.dialog.FeatureGuideDialog
import com.telsarix.v3mobilesecurity.utils.VibrationHelper
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity

@TrackedScreen(name = "_DIALOG_ACTIVITY_SECURE_SCREEN")
class SecureScreenBridgeActivity : BaseActivity() {
    private lateinit var permissionMgr: PermissionHelper
    private var closeReceiver: BroadcastReceiver? = null
    private var permissionDismissed = false

    private fun requestScreenFilter() {
        FeatureGuideDialog.showForType(this, PermissionType2.SCREEN_FILTER, {
            SecureScreenController.start(this)
            finish()
        }, { finish() })
    }

    /**
     * Outside touches are reported as handled and never reach the default dispatch. All other
     * events pass through.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return if (null != ev && ev.action == MotionEvent.ACTION_OUTSIDE) {
            true
        } else super.dispatchTouchEvent(ev)
    }

    /**
     * Applies closeAnim to the closing transition, with -1 for the other slot.
     */
    override fun finish() {
        super.finish()
        overrideEnterTransition(-1, R.anim.closeAnim)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overrideExitTransition(R.anim.openAnim, -1)

        setContentView(R.layout.bridgeLayout)

        VibrationHelper(this).vibrate(50)
        permissionMgr = PermissionHelper(this)
        val type = PermissionType2.SCREEN_FILTER

        if (!permissionMgr.isTypeEmpty(type)) {
            permissionMgr.requestPermissions(
                type,
                { permissionDismissed = true },
                { finish() }
            ) {
                requestScreenFilter()
            }

            // Only created when permissions were requested, so onDestroy unregisters it only in
            // that case.
            closeReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    if ("ACTION_CLOSE" == intent.action && !permissionDismissed) {
                        permissionMgr.dismissDialog()
                        requestScreenFilter()
                    }
                }
            }

            ContextCompat.registerReceiver(
                this,
                closeReceiver,
                IntentFilter("ACTION_CLOSE"),
                ContextCompat.RECEIVER_EXPORTED
            )
        } else {
            requestScreenFilter()
        }
    }

    /**
     * Unregisters before super so that no broadcast reaches a torn-down activity.
     */
    override fun onDestroy() {
        closeReceiver?.let { unregisterReceiver(it) }
        super.onDestroy()
    }

    companion object {
        /**
         * NEW_TASK lets a non-activity context start it. The millisecond timestamp action keeps
         * successive intents from comparing equal, and the package pins it to this app.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, SecureScreenBridgeActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                action = System.currentTimeMillis().toString()
                `package` = context.packageName
            }
        }
    }
}
