/*
 * Click step that lets the click proceed only for a logged-in user. For a logged-in user it starts
 * an account revocation check and then calls continueListener right away, without waiting for that
 * check. Otherwise it hands the same context reference, unit ID and listener to LoginCommand.
 */
package com.zenvitec.buzzad.benefit.presentation.click

import android.content.Context
import com.zenvitec.buzzad.benefit.extauth.presentation.ExternalAuthViewManager
import com.zenvitec.lib.BuzzLog
import java.lang.ref.WeakReference

class LoginStatusCheckCommand(
    private val contextRef: WeakReference<Context>?,
    private val unitId: String,
    private val continueListener: ContinueListener
) : ClickCommand {
    companion object {
        const val TAG = "LoginStatusCheckCommand"
    }
    private fun checkLoginStatus() {
        // With no reference, or with a context already collected, the command ends silently and
        // continueListener is never called.
        if (contextRef == null) return
        contextRef.get()?.let { safeContext ->
            BuzzLog.d(TAG, "checkAccountAuthorizationState")
            val externalAuthViewManager = ExternalAuthViewManager(safeContext, unitId)
            if (externalAuthViewManager.isLoggedIn()) {
                BuzzLog.d(TAG,"checkAccountAuthorizationState is loggedIn = true")
                externalAuthViewManager.executeAccountRevocationCheck()
                continueListener.onContinue()
            } else {
                BuzzLog.d(TAG,"checkAccountAuthorizationState is loggedIn = false")
                val command = LoginCommand(contextRef, unitId, continueListener)
                command.execute()
            }
        }
    }
    override fun execute() {
        BuzzLog.d("ClickCommand", "LoginStatusCheckCommand is executed")
        checkLoginStatus()
    }
}
