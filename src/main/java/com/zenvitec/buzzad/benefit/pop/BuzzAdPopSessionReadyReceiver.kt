/*
 * Waits for a session-ready broadcast, then initializes PopRemoteConfig for this unit. register
 * hands the receiver to SessionReadyBroadcastManager together with the user profile. When the
 * broadcast arrives, updatePopRemoteConfig reads the current auth token. If a token exists, it
 * passes the app id, unit id and token to PopRemoteConfig.init; otherwise it only logs an error.
 */
package com.zenvitec.buzzad.benefit.pop

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.annotation.VisibleForTesting
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.util.SessionReadyBroadcastManager
import com.zenvitec.lib.BuzzLog

class BuzzAdPopSessionReadyReceiver(
    val context: Context,
    val unitId: String,
    val userProfile: UserProfile
) {

    val TAG = "PopSessionReadyReceiver"

    private val sessionReadyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            BuzzLog.d(TAG, "Session is Ready. initPopRemoteConfig.")
            updatePopRemoteConfig()

            // The receiver unregisters itself after its first broadcast, even when no token was
            // found, so another register call is needed to try again.
            SessionReadyBroadcastManager().unregisterSessionReadyBroadcastReceiver(
                context,
                this)
        }
    }

    @VisibleForTesting
    private fun updatePopRemoteConfig() {
        val buzzAuth = BuzzAdBenefitBase.getInstance().core.authManager
        val token = buzzAuth.authToken
        if (token != null) {
            BuzzLog.d(TAG, "initPopRemoteConfig: session is ready. Updating popRemoteConfig requested.")
            PopRemoteConfig.getInstance()
                .init(context, BuzzAdBenefitBase.getInstance().core.appId, unitId, token)
        } else {
            BuzzLog.e(TAG, "Session is not ready.")
        }

    }

    fun register() {
        SessionReadyBroadcastManager().registerSessionReadyBroadcastReceiver(
            context,
            sessionReadyReceiver,
            userProfile)
    }
}
