/*
 * Picks which ClickCommand runs for a click, based on authentication state. with() returns a new
 * factory bound to a weakly held context and a unit id. getClickCommand on that factory returns a
 * login command when the user is anonymous, a status check when an external auth config exists,
 * and a plain continue otherwise. with() does not change the factory it is called on, so that
 * factory's context and unit id stay null.
 */
package com.zenvitec.buzzad.benefit.presentation.click

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.zenvitec.buzzad.benefit.anonymous.IsAnonymousUsecase
import com.zenvitec.buzzad.benefit.extauth.presentation.util.ConfigUtil
import java.lang.ref.WeakReference

class ExternalAuthClickCommandFactory(private val isAnonymousUsecase: IsAnonymousUsecase) : ClickCommandFactory {
    /**
     * Held weakly so the factory does not keep the context alive. The commands receive this same
     * reference.
     */
    private var contextRef: WeakReference<Context>? = null
    private var unitId: String? = null


    private fun setContext(context: Context) {
        contextRef = WeakReference(context)
    }

    private fun setUnitId(unitId: String) {
        this.unitId = unitId
    }

    override fun getClickCommand(continueListener: ContinueListener): ClickCommand {
        val unitId = this.unitId

        // Login is chosen only when the user is anonymous and a unit id is bound. The status-check
        // branch requires a unit id set through with().
        return if (isLoginRequired() && unitId != null) {
            LoginCommand(contextRef, unitId, continueListener)
        } else if (isLoginStatusCheckRequired()) {
            LoginStatusCheckCommand(contextRef, unitId!!, continueListener)
        } else {
            ContinueCommand(continueListener)
        }
    }

    @VisibleForTesting
    fun isLoginRequired() = isAnonymousUsecase.execute()

    @VisibleForTesting
    fun isLoginStatusCheckRequired() = ConfigUtil.getConfig() != null

    override fun with(context: Context, unitId: String): ClickCommandFactory =
        ExternalAuthClickCommandFactory(isAnonymousUsecase).apply {
            setContext(context)
            setUnitId(unitId)
        }
}
