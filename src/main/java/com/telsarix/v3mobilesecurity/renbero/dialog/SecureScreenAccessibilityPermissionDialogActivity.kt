/*
 * Shows the SCREEN_FILTER special-permission dialog through PermissionHelper, then a
 * FeatureGuideDialog whose confirm action starts SecureScreenController. The guide can be reached
 * from the helper's third callback or from a local broadcast on closeAction. The dismissed flag,
 * set by the helper's first callback, decides whether that broadcast swaps the helper's dialog for
 * the guide. The receiver is registered in onCreate and unregistered in onDestroy, and onCreate
 * and finish apply the open and close animations.
 */
package com.telsarix.v3mobilesecurity.renbero.dialog

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.permission.dialog.FeatureGuideDialog
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import permission.PermissionHelper
import app.permission.PermissionType2
import app.renbero.control.SecureScreenController

@TrackedScreen(name = "23_00_01 SECR_BLIN_PMS")
class SecureScreenAccessibilityPermissionDialogActivity : BaseActivity(), DialogInterface.OnCancelListener {
    /**
     * Set by the first callback given to showSpecialPermissionDialog; once it is true, closeAction
     * broadcasts do nothing.
     */
    private var dismissed = false
    private var closeReceiver: BroadcastReceiver? = null

    override fun finish() {
        super.finish()
        // Runs after super.finish(), so every way out (cancel listener, helper callback, guide
        // action) gets the close animation.
        overrideEnterTransition(-1, R.anim.closeTransition)
    }

    override fun onCancel(dialog: DialogInterface) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overrideExitTransition(R.anim.openTransition, -1)

        val helper = PermissionHelper(this)
        helper.showSpecialPermissionDialog(
            PermissionType2.SCREEN_FILTER,
            { dismissed = true },
            { finish() },
            { showPermissionDialog() }
        )

        closeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // While dismissed is false, the helper's dialog is dismissed first and the guide
                // dialog takes its place.
                if (!dismissed) {
                    helper.dismissDialog()
                    showPermissionDialog()
                }
            }
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver!!, IntentFilter(closeAction))
    }


    /**
     * 블루라이트 핗터 권한 요청 다이얼로그
     */
    fun showPermissionDialog(checkTransparentAccessibility: Boolean = false) {
        FeatureGuideDialog.showForType(this,
            PermissionType2.SCREEN_FILTER,
            {
                SecureScreenController.start(this)

                // With the default false, the activity finishes once the controller is started;
                // passing true keeps it open.
                if (!checkTransparentAccessibility) {
                    finish()
                }
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        closeReceiver?.also {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(it)
        }
    }

    companion object {
        const val closeAction = "ACTION_CLOSE"

        fun start(context: Context) {
            val intent = Intent(context, SecureScreenAccessibilityPermissionDialogActivity::class.java)
            // NEW_TASK lets start be called from a non-Activity context such as a receiver or
            // service.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.setPackage(context.packageName)

            context.startActivity(intent)
        }
    }
}
