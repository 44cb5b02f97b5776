/*
 * Shows an info dialog with the empty-gallery title and message; confirming or cancelling it
 * finishes the activity. onDestroy then dismisses the dialog, hides FloatingBarOverlay and stores
 * isSecureScreenOn = false. Last, it shows the SCREEN_FILTER guide, whose confirm action starts
 * SecureScreenController again.
 */
package com.telsarix.v3mobilesecurity.renbero.dialog

import android.os.Bundle
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.permission.dialog.FeatureGuideDialog
import com.telsarix.v3mobilesecurity.renbero.view.FloatingBarOverlay
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.DialogHelper
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import com.telsarix.v3mobilesecurity.view.common.BaseDialog
import app.permission.PermissionType2
import app.renbero.control.SecureScreenController
import app.renbero.prefs.SecureScreenSettings

@TrackedScreen(name = "23_02_00 SECR_BLIN")
class SecureScreenEmptyGalleryDialogActivity : BaseActivity() {
    /**
     * Holds the dialog returned by showInfoDialog so onDestroy can dismiss it; null until onCreate
     * assigns it.
     */
    private var dialog: BaseDialog? = null

    override fun finish() {
        super.finish()
        overrideEnterTransition(-1, R.anim.closeTransition)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overrideExitTransition(R.anim.openTransition, -1)

        dialog?.also {
            it.dismiss()
        }

        val dialogHelper = DialogHelper()
        dialog = dialogHelper.showInfoDialog(this,
            getString(R.string.emptyGalleryDialogTitle),
            getString(R.string.emptyGalleryDialogMessage),
            getString(R.string.dialogConfirm)) { finish() }

        // Making the dialog cancelable lets back cancel it, and the cancel listener then finishes
        // the activity just as the confirm callback does.
        dialog?.setCancelable(true)
        dialog?.setOnCancelListener { finish() }

        dialog?.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        dialog?.also {
            it.dismiss()
        }

        // The overlay and setting are reset before the guide is offered, so the feature stays off
        // unless the guide's action restarts it.
        FloatingBarOverlay.setShown(false)
        SecureScreenSettings(this).isSecureScreenOn = false

        FeatureGuideDialog.showForType(this,
            PermissionType2.SCREEN_FILTER,
            {
                SecureScreenController.start(this)
            }
        )
    }
}
