/*
 * Turns an activation result into UI: success opens the log screen through ActivityLauncher, while
 * failure shows a short toast.
 */
package com.telsarix.v3mobilesecurity.main

import android.app.Activity
import com.telsarix.security.antivirus.ActivityNotifier
import com.telsarix.v3mobilesecurity.R

/**
 * 활성화 결과 콜백 구현 (ActivityNotifier)
 */
class ActivationResultCallback : ActivityNotifier {
    /**
     * The flags argument is unused; only success chooses the branch.
     */
    override fun notifyActivity(activity: Activity, flags: Int, success: Boolean) {
        if (success) {
            ActivityLauncher.startLog(activity, 1)
        } else {
            android.widget.Toast.makeText(activity, R.string.actionFailedMessage, android.widget.Toast.LENGTH_SHORT).show()
        }
    }
}
