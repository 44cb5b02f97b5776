package app.booster.listener

import android.app.Activity
import com.telsarix.v3mobilesecurity.google.messaging.InAppMessagingController
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.google.firebase.inappmessaging.model.a_2
import com.google.firebase.inappmessaging.model.i_2
import com.google.firebase.inappmessaging.o_2
import com.google.firebase.inappmessaging.q_2
import com.google.firebase.inappmessaging.r_2
import com.google.firebase.inappmessaging.s_2
import com.google.firebase.inappmessaging.t_2
import java.lang.ref.WeakReference

/**
 * Receives click, display-error, impression and dismiss callbacks. Only a click leads to an
 * action; the others only log.
 */
class InAppMessageListener(activity: Activity?) : o_2, t_2, s_2, q_2 {
    /**
     * Held weakly so this listener does not keep the activity alive. A null or collected activity
     * turns into null below.
     */
    private val activityRef: WeakReference<Activity>? = activity?.let {
        WeakReference(it)
    }

    override fun a(inAppMessage: i_2, action: a_2) {
        VmdLogger.log { "messageClicked, actionUrl: " + action.b() }
        // f() may return null, so campaign id and test flag are read with safe calls.
        VmdLogger.log { "messageClicked, inAppMessage.campaignId: " + inAppMessage.f()?.a() }
        VmdLogger.log { "messageClicked, inAppMessage.isTestMessage: " + inAppMessage.f()?.c() }
        VmdLogger.log { "messageClicked, inAppMessage.messageType: ${inAppMessage.l()}" }
        VmdLogger.log { "messageClicked, inAppMessage.data: ${inAppMessage.h()?.toString()}" }

        // A new controller is made per click. The activity may be gone by now, so handleAction can
        // receive null.
        InAppMessagingController().handleAction(activityRef?.get(), action.b(), inAppMessage.h())

    }

    /**
     * The error is only logged; nothing here retries or falls back.
     */
    override fun b(inAppMessage: i_2, errorReason: r_2.b_2) {
        VmdLogger.log { "displayErrorEncountered, inAppMessage.campaignId: " + inAppMessage.f()?.a() }
        VmdLogger.log { "displayErrorEncountered, inAppMessage.isTestMessage: " + inAppMessage.f()?.c() }
        VmdLogger.log { "displayErrorEncountered, inAppMessage.messageType: ${inAppMessage.l()}" }
        VmdLogger.log { "displayErrorEncountered, inAppMessage.data: ${inAppMessage.h()?.toString()}" }
        VmdLogger.log { "error: $errorReason" }
    }

    override fun c(inAppMessage: i_2) {
        VmdLogger.log { "impressionDetected, inAppMessage.campaignId: " + inAppMessage.f()?.a() }
        VmdLogger.log { "impressionDetected, inAppMessage.isTestMessage: " + inAppMessage.f()?.c() }
        VmdLogger.log { "impressionDetected, inAppMessage.messageType: ${inAppMessage.l()}" }
        VmdLogger.log { "impressionDetected, inAppMessage.data: ${inAppMessage.h()?.toString()}" }

    }

    override fun d(inAppMessage: i_2) {
        VmdLogger.log { "messageDismissed, inAppMessage.campaignId: " + inAppMessage.f()?.a() }
        VmdLogger.log { "messageDismissed, inAppMessage.isTestMessage: " + inAppMessage.f()?.c() }
        VmdLogger.log { "messageDismissed, inAppMessage.messageType: ${inAppMessage.l()}" }
        VmdLogger.log { "messageDismissed, inAppMessage.data: ${inAppMessage.h()?.toString()}" }

    }
}
