/*
 * Receives Firebase In-App Messaging callbacks for clicks, display errors, impressions and
 * dismissals. Every callback logs the message's campaign id, test flag, type and data through
 * VmdLogger. Only a click leads to further work: it passes the action URL and the message data,
 * along with the activity if one is still reachable, to a new InAppMessagingController. The
 * activity is held weakly, so this listener does not keep it from being garbage collected.
 */
package app.booster.listener

import android.app.Activity
import com.telsarix.v3mobilesecurity.google.messaging.InAppMessagingController
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.google.firebase.inappmessaging.FirebaseInAppMessagingClickListener
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDismissListener
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayErrorListener
import com.google.firebase.inappmessaging.FirebaseInAppMessagingImpressionListener
import com.google.firebase.inappmessaging.model.Action
import com.google.firebase.inappmessaging.model.InAppMessage
import java.lang.ref.WeakReference

class InAppMessageListener(activity: Activity?) : FirebaseInAppMessagingClickListener, FirebaseInAppMessagingDisplayErrorListener,
    FirebaseInAppMessagingImpressionListener, FirebaseInAppMessagingDismissListener {
    /**
     * This is null when the listener is built without an activity; otherwise get() can still
     * return null once the activity has been collected.
     */
    private val activityRef: WeakReference<Activity>? = activity?.let {
        WeakReference(it)
    }

    /**
     * Besides the fields the other callbacks log, this also logs the clicked action's URL before
     * handing it on.
     */
    override fun messageClicked(inAppMessage: InAppMessage, action: Action) {
        VmdLogger.log { "messageClicked, actionUrl: " + action.actionUrl }
        VmdLogger.log { "messageClicked, inAppMessage.campaignId: " + inAppMessage.campaignMetadata?.campaignId }
        VmdLogger.log { "messageClicked, inAppMessage.isTestMessage: " + inAppMessage.campaignMetadata?.isTestMessage }
        VmdLogger.log { "messageClicked, inAppMessage.messageType: ${inAppMessage.messageType}" }
        VmdLogger.log { "messageClicked, inAppMessage.data: ${inAppMessage.data?.toString()}" }

        // A fresh controller is created for each click. The activity it receives may be null,
        // either from a null constructor argument or after the weak reference has cleared.
        InAppMessagingController().handleAction(activityRef?.get(), action.actionUrl, inAppMessage.data)

    }

    /**
     * Only logs, with the error reason written after the message fields; nothing is retried or
     * reported elsewhere.
     */
    override fun displayErrorEncountered(
        inAppMessage: InAppMessage,
        errorReason: FirebaseInAppMessagingDisplayCallbacks.InAppMessagingErrorReason
    ) {
        VmdLogger.log { "displayErrorEncountered, inAppMessage.campaignId: " + inAppMessage.campaignMetadata?.campaignId }
        VmdLogger.log { "displayErrorEncountered, inAppMessage.isTestMessage: " + inAppMessage.campaignMetadata?.isTestMessage }
        VmdLogger.log { "displayErrorEncountered, inAppMessage.messageType: ${inAppMessage.messageType}" }
        VmdLogger.log { "displayErrorEncountered, inAppMessage.data: ${inAppMessage.data?.toString()}" }
        VmdLogger.log { "error: $errorReason" }
    }

    /**
     * Impressions are only logged.
     */
    override fun impressionDetected(inAppMessage: InAppMessage) {
        VmdLogger.log { "impressionDetected, inAppMessage.campaignId: " + inAppMessage.campaignMetadata?.campaignId }
        VmdLogger.log { "impressionDetected, inAppMessage.isTestMessage: " + inAppMessage.campaignMetadata?.isTestMessage }
        VmdLogger.log { "impressionDetected, inAppMessage.messageType: ${inAppMessage.messageType}" }
        VmdLogger.log { "impressionDetected, inAppMessage.data: ${inAppMessage.data?.toString()}" }

    }

    /**
     * Dismissals are only logged and trigger no action.
     */
    override fun messageDismissed(inAppMessage: InAppMessage) {
        VmdLogger.log { "messageDismissed, inAppMessage.campaignId: " + inAppMessage.campaignMetadata?.campaignId }
        VmdLogger.log { "messageDismissed, inAppMessage.isTestMessage: " + inAppMessage.campaignMetadata?.isTestMessage }
        VmdLogger.log { "messageDismissed, inAppMessage.messageType: ${inAppMessage.messageType}" }
        VmdLogger.log { "messageDismissed, inAppMessage.data: ${inAppMessage.data?.toString()}" }

    }
}
