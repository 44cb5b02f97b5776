/*
 * Click command that opens the external login view and, once it closes with a valid session, calls
 * the continue listener after a 500 ms delay on the main thread. The flow runs from execute to
 * launchLogin to the launchLoginView callback. That callback subscribes to the stream it is handed
 * and then decides whether to continue by checking the session, not the emitted result. Both a
 * result and an error reach that check.
 */
package com.zenvitec.buzzad.benefit.presentation.click

import android.content.Context
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.extauth.presentation.ExternalAuthViewManager
import com.zenvitec.lib.BuzzLog
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class LoginCommand(
    private val contextRef: WeakReference<Context>?,
    private val unitId: String,
    private val continueListener: ContinueListener,
    var continueWithDelayTimer: Disposable? = null
) : ClickCommand {

    private var loginSubscription: Disposable? = null


    override fun execute() {
        BuzzLog.d("ClickCommand", "LoginCommand is executed")
        launchLogin()
    }

    private fun scheduleContinue() {
        // The timer fires on the main thread after 500 ms. Errors go to LoginCommandErrorLogger
        // instead of being raised.
        continueWithDelayTimer = Completable
            .timer(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe(
                Action {
                    continueListener.onContinue()
                },
                LoginCommandErrorLogger
            )
    }

    private fun launchLogin() {
        // If the context has already been collected, no login view opens and the listener is never
        // called.
        val context = contextRef?.get() ?: return

        val externalAuthViewManager = ExternalAuthViewManager(context, unitId)
        externalAuthViewManager.launchLoginView {
            // Continue only when the login view closed with a valid session.
            this.loginSubscription =
                it.observeOn(AndroidSchedulers.mainThread())
                    .subscribe { _, _ ->
                        contextRef?.get()?.let {
                            if (BuzzAdBenefitBase.getInstance().core.authManager.hasSession() && externalAuthViewManager.isLoggedIn()) {
                                scheduleContinue()
                            }
                        }
                        // Disposes its own subscription after the first result, whether or not a
                        // continue was scheduled.
                        this.loginSubscription?.dispose()
                    }
        }
    }

    companion object {
        const val TAG = "LoginCommand"
    }
}
