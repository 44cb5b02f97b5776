/*
 * Requests the SCREEN_FILTER_CUSTOM permissions through PermissionHelper as soon as the screen
 * opens. Of the four callbacks, the first sets dismissed and the second and third finish the
 * activity. The fourth shows the SCREEN_FILTER guide, whose confirm action starts
 * SecureScreenController and then finishes. On destroy the feature is switched off and the guide
 * is offered again, in the same steps as the empty-gallery screen.
 */
package com.telsarix.v3mobilesecurity.renbero.dialog

import android.os.Bundle
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.permission.dialog.FeatureGuideDialog
import com.telsarix.v3mobilesecurity.renbero.view.FloatingBarOverlay
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import permission.PermissionHelper
import app.permission.PermissionType2
import app.renbero.control.SecureScreenController
import app.renbero.prefs.SecureScreenSettings

/**
 * 블루라이트 필터 실행을 위한 스토리지 권한 요청 다이얼로그.
 */
@TrackedScreen(name = "23_00_01 SECR_BLIN_PMS")
class SecureScreenStoragePermissionDialogActivity : BaseActivity() {
    /**
     * Lazy, so PermissionHelper is built with this activity on first use in onCreate rather than
     * while the activity is being constructed.
     */
    private val helper by lazy {
        PermissionHelper(this)
    }
    /**
     * Written by the first requestPermissions callback.
     */
    private var dismissed = false

    override fun finish() {
        super.finish()
        overrideEnterTransition(-1, R.anim.closeTransition)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overrideExitTransition(R.anim.openTransition, -1)

        helper.requestPermissions(
            PermissionType2.SCREEN_FILTER_CUSTOM,
            { dismissed = true },
            { finish() },
            { finish() },
            {
                FeatureGuideDialog.showForType(this,
                    PermissionType2.SCREEN_FILTER,
                    {
                        // Starts the controller first and finishes after, so the activity closes
                        // only once the start call has returned.
                        SecureScreenController.start(this)
                        finish()
                    }
                )
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()

        // Same reset as the empty-gallery screen: overlay hidden and isSecureScreenOn stored as
        // false before the guide is shown.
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
