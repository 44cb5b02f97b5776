/*
 * Connects Firebase In-App Messaging to app screens and applies the push settings that message
 * links carry. registerCallbacks installs activity lifecycle callbacks, and those attach fragment
 * lifecycle callbacks to each AppCompatActivity. Whenever a screen starts, getTriggerUrl looks up
 * its class in a remote-config JSON and triggerInAppMessage fires the matching event. handleAction
 * reads "from" and "seq" from a clicked URL and sends it to either the notice or the event push
 * handler. Those handlers may open system notification settings, or re-register with
 * FcmRegistration on a main-thread coroutine.
 */
package com.telsarix.v3mobilesecurity.google.messaging

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.booster.listener.InAppMessageListener
import app.booster.trigger.TriggerConfigItem
import app.remoteconfig.RemoteUtil
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLogger
import com.telsarix.v3mobilesecurity.google.fcm.FcmRegistration
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.permission.special.NotificationSettingsIntents
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.google.firebase.Firebase
import com.google.firebase.inappmessaging.inAppMessaging
import com.google.gson.Gson
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds both lifecycle callback objects; registerCallbacks must run before unregisterCallbacks,
 * because the callbacks are lateinit and reading one uninitialized throws
 * UninitializedPropertyAccessException.
 */
class InAppMessagingController {
    /**
     * Built once per controller and attached to every AppCompatActivity created after
     * registration, so fragment starts can also fire triggers.
     */
    private lateinit var fragmentLifecycleCallbacks: FragmentManager.FragmentLifecycleCallbacks
    /**
     * Application-level hook; its onActivityCreated and onActivityDestroyed add and remove the
     * fragment callbacks on each activity.
     */
    private lateinit var activityLifecycleCallbacks: Application.ActivityLifecycleCallbacks

    // Shared by every controller (the app's, NoticeActivity's, V3WebActivity's), so each trigger
    // replaces the one listener registered with the messaging singleton.
    companion object {
        private var inAppMessageListener: InAppMessageListener? = null
    }

    private fun sendEventSuccessMessage() = "sendEvent, triggerEvent success"

    /**
     * Turns event (ad) pushes on or off. On API 26+ when turning on, it first checks app-wide
     * notifications and then the ad channel; if either is blocked it only opens settings and
     * leaves registration unchanged. Example: isOn=false on any API skips the checks and goes
     * straight to registerWithoutAdvertisement.
     */
    private fun applyEventAlert(
        activity: Activity,
        isOn: Boolean
    ) {
        VmdLogger.log { eventAlertMessage(activity, isOn) }

        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isOn -> {
                val notificationManager = NotificationManagerCompat.from(activity)
                val notificationChannel =
                    notificationManager.getNotificationChannelCompat("soda_notification_channel_ad")

                VmdLogger.log {
                    eventChannelMessage(notificationManager, notificationChannel)
                }

                when {
                    // App-wide blocking is checked before the channel. If no settings intent can
                    // be built, nothing happens at all.
                    !notificationManager.areNotificationsEnabled() -> {
                        // 알림 설정의 최상위 화면으로 이동
                        val settingsIntent =
                            NotificationSettingsIntents().createChannelSettingsIntent(activity)
                        settingsIntent?.let { activity.startActivity(it) }
                    }

                    // A channel that does not exist yet (null) is not treated as blocked, so the
                    // call falls through to registration.
                    notificationChannel != null && notificationChannel.importance == NotificationManager.IMPORTANCE_NONE -> {
                        notificationChannel.conversationId
                        // 채널 설정의 상세 화면으로 이동
                        val settingsIntent =
                            NotificationSettingsIntents().createChannelSettingsIntent(
                                activity,
                                notificationChannel.id
                            )
                        settingsIntent?.let { activity.startActivity(it) }
                    }

                    else -> {
                        // This scope is not tied to the activity, so the activity may be finishing
                        // by the time registration returns.
                        CoroutineScope(Dispatchers.Main).launch {
                            // This branch is only reached with isOn true, so the advertisement
                            // registration is the one that runs here.
                            val status = if (isOn.not()) {
                                FcmRegistration().registerWithoutAdvertisement(
                                    activity,
                                    9009
                                )
                            } else {
                                FcmRegistration().registerWithAdvertisement(
                                    activity,
                                    9009
                                )
                            }

                            val newValue = if (isOn) "1" else "0"

                            // Only status 0 logs the push state and shows the alert screen; any
                            // other status ends silently.
                            when (status) {
                                0 -> {
                                    // push state 로깅
                                    AnalyticsLogger.logEventPushState(activity, isOn)

                                    // Starting an activity from a dead or finishing context is
                                    // avoided here, because registration suspends and the user may
                                    // have left.
                                    if (!activity.isDestroyed && !activity.isFinishing) {
                                        activity.startActivity(
                                            FcmRegistration.createAlertIntentWithMessage(
                                                activity,
                                                newValue,
                                                -1
                                            )
                                        )
                                    }

                                    return@launch
                                }
                            }
                        }
                    }
                }
            }

            else -> {
                // Pre-O devices, and every request to turn off, skip the channel checks, so
                // turning off never redirects to settings.
                CoroutineScope(Dispatchers.Main).launch {
                    val status = if (isOn.not()) {
                        FcmRegistration().registerWithoutAdvertisement(
                            activity,
                            9009
                        )
                    } else {
                        FcmRegistration().registerWithAdvertisement(
                            activity,
                            9009
                        )
                    }

                    // The string form of the new state ("1" on, "0" off) is what the alert intent
                    // receives.
                    val newValue = if (isOn) "1" else "0"

                    when (status) {
                        0 -> {
                            // push state 로깅
                            AnalyticsLogger.logEventPushState(activity, isOn)

                            if (!activity.isDestroyed && !activity.isFinishing) {
                                activity.startActivity(
                                    FcmRegistration.createAlertIntentWithMessage(
                                        activity,
                                        newValue,
                                        -1
                                    )
                                )
                            }

                            return@launch
                        }
                    }
                }
            }
        }
    }

    private fun eventAlertMessage(activity: Activity, isOn: Boolean) =
        "setEventAlert, activity: ${activity::class.java.name}, isOn: $isOn"

    private fun eventChannelMessage(
        notificationManager: NotificationManagerCompat,
        notificationChannel: NotificationChannelCompat?
    ) = "setNoticeAlert, areNotificationsEnabled: ${notificationManager.areNotificationsEnabled()}, importance: ${notificationChannel?.importance}"

    /**
     * Notice pushes follow the same gating as applyEventAlert but check the notice channel and
     * show no alert screen. Turning off calls disableGcm and always logs false; turning on
     * registers silently and logs true only when the status is 0.
     */
    private fun applyNoticeAlert(
        activity: Activity,
        isOn: Boolean
    ) {
        VmdLogger.log { noticeAlertMessage(activity, isOn) }
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isOn -> {
                val notificationManager = NotificationManagerCompat.from(activity)
                val notificationChannel =
                    notificationManager.getNotificationChannelCompat("soda_notification_channel_notice")

                VmdLogger.log { noticeChannelMessage(notificationManager, notificationChannel) }

                when {
                    !notificationManager.areNotificationsEnabled() -> {
                        // 알림 설정의 최상위 화면으로 이동
                        val settingsIntent =
                            NotificationSettingsIntents().createChannelSettingsIntent(activity)
                        settingsIntent?.let { activity.startActivity(it) }
                    }

                    notificationChannel != null && notificationChannel.importance == NotificationManager.IMPORTANCE_NONE -> {
                        notificationChannel.conversationId
                        // 채널 설정의 상세 화면으로 이동
                        val settingsIntent =
                            NotificationSettingsIntents().createChannelSettingsIntent(
                                activity,
                                notificationChannel.id
                            )
                        settingsIntent?.let { activity.startActivity(it) }
                    }

                    else -> {
                        // Inside this branch isOn is true, so only the registerSilently path runs.
                        CoroutineScope(Dispatchers.Main).launch {
                            if (isOn.not()) {
                                FcmRegistration().disableGcm(activity)
                                // push state 로깅
                                AnalyticsLogger.logNormalPushState(activity, false)
                            } else {
                                val status = FcmRegistration().registerSilently(
                                    activity,
                                    9009
                                )
                                if (status == 0) {
                                    // push state 로깅
                                    AnalyticsLogger.logNormalPushState(activity, true)
                                }
                            }
                        }
                    }
                }
            }

            else -> {
                // The off path logs the push state without checking any result from disableGcm.
                CoroutineScope(Dispatchers.Main).launch {
                    if (isOn.not()) {
                        FcmRegistration().disableGcm(activity)
                        // push state 로깅
                        AnalyticsLogger.logNormalPushState(activity, false)
                    } else {
                        val status = FcmRegistration().registerSilently(
                            activity,
                            9009
                        )
                        if (status == 0) {
                            // push state 로깅
                            AnalyticsLogger.logNormalPushState(activity, true)
                        }
                    }
                }
            }
        }
    }

    private fun noticeAlertMessage(activity: Activity, isOn: Boolean) =
        "setNoticeAlert, activity: ${activity::class.java.name}, isOn: $isOn"

    private fun noticeChannelMessage(
        notificationManager: NotificationManagerCompat,
        notificationChannel: NotificationChannelCompat?
    ) = "setNoticeAlert, areNotificationsEnabled: ${notificationManager.areNotificationsEnabled()}, importance: ${notificationChannel?.importance}"

    /**
     * Removes only the activity callbacks. Fragment callbacks already attached to live activities
     * stay attached, since onActivityDestroyed no longer runs for them. A null app does nothing.
     */
    fun unregisterCallbacks(
        app: Application?
    ) {
        app?.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

    /**
     * Resolves the trigger event for a class. A class-level triggerName wins; otherwise
     * triggerName is matched exactly against each urlString. Example: if an item matches the class
     * and has triggerName "x", "x" is returned even when a URL alias is passed. The lifecycle
     * callers pass no alias, so they only fire class-level triggers.
     */
    fun getTriggerUrl(clazz: Class<*>?, triggerName: String? = null): String? {
        if (clazz == null) return null

        // The remote-config JSON is fetched and parsed again on every call, so config changes
        // apply without a restart.
        val triggerConfig = getTriggerConfig() ?: return null
        val triggerItemList = triggerConfig.triggerItemList ?: return null
        // Matching uses the fully qualified class name, and when entries repeat, the first one in
        // the list wins.
        val triggerItem =
            triggerItemList.find { it.className == clazz.name } ?: return null

        VmdLogger.log { classFindMessage(clazz) }

        val trigger = triggerItem.triggerName

        if (trigger != null) {
            VmdLogger.log { triggerFindMessage(trigger) }
            return trigger
        }

        if (triggerName == null) return null

        val urlItems = triggerItem.urlItemList ?: return null
        val urlItem = urlItems.find { it.urlString == triggerName } ?: return null
        val urlTrigger = urlItem.triggerName ?: return null

        VmdLogger.log { urlTriggerMessage(triggerName, urlTrigger) }

        return urlTrigger
    }

    private fun urlTriggerMessage(urlAlias: String?, triggerAlias: String?) =
        "checkAndTriggerEvent, find url: $urlAlias, trigger: $triggerAlias"

    private fun classFindMessage(clazz: Class<*>) =
        "checkAndTriggerEvent, find class: ${clazz.name}"

    private fun triggerFindMessage(trigger: String) =
        "checkAndTriggerEvent, find trigger: $trigger"

    /**
     * Any parse or fetch exception is caught, logged and turned into null, which every caller
     * treats as "no trigger".
     */
    private fun getTriggerConfig() =
        try {
            val gson = Gson()

            gson.fromJson(
                RemoteUtil.getString("vmd_android_fiam_trigger"),
                TriggerConfigItem::class.java
            )
        } catch (e: Throwable) {
            VmdLogger.logError { triggerConfigFailureMessage(e) }

            null
        }

    private fun triggerDataSizeMessage(data: TriggerConfigItem) =
        "getTriggerConfig, onSuccess, data size: ${data.triggerItemList?.size ?: 0}"

    private fun triggerDataMessage(data: TriggerConfigItem) =
        "getTriggerConfig, onSuccess, data: ${data.triggerItemList?.joinToString()}"

    private fun triggerConfigFailureMessage(e: Throwable) =
        "getTriggerConfig, onFailure: $e"

    private fun handleActionMessage(from: Int?, seq: String?) =
        "InAppMessagingController, handleAction, from: $from, seq: $seq"

    /**
     * Handles a clicked message URL. Example: a query of from=1002&seq=0 gives from 1002 and seq
     * "0", which turns event pushes off. If seq is missing, null != "0" is true and pushes are
     * turned on. A missing or non-numeric from becomes -1, and nothing happens.
     */
    fun handleAction(activity: Activity?, url: String?, data: Map<String, String>?) {
        if (activity == null) return

        if (url == null) return

        // Uri.getQueryParameter throws on non-hierarchical URIs; runCatching turns that into -1,
        // so such links are ignored.
        val from = runCatching {
            Uri.parse(url).getQueryParameter("from")?.toIntOrNull() ?: -1
        }.getOrDefault(-1)

        val seqValue = runCatching {
            val uri = Uri.parse(url)
            // The key passed to getQueryParameter is the lowercased form, and query keys are
            // matched case-sensitively.
            val lowerCase = "SEQ".lowercase(Locale.getDefault())

            uri.getQueryParameter(lowerCase)
        }.getOrNull()

        VmdLogger.log { handleActionMessage(from, seqValue) }

        // Only 1001 (notice) and 1002 (event) have effects; any other value is logged and dropped.
        when (from) {
            1001 -> applyNoticeAlert(activity, seqValue != "0")
            1002 -> applyEventAlert(activity, seqValue != "0")
        }
    }

    fun registerCallbacks(
        app: Application?
    ) {
        // The guard reuses the existing object, so the same instance is both registered and later
        // unregistered per activity.
        if (::fragmentLifecycleCallbacks.isInitialized.not()) {
            fragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
                private fun fragmentStartedMessage(fragment: Fragment) =
                    "onFragmentStarted: ${fragment::class.java.name}"

                override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
                    super.onFragmentStarted(fm, f)

                    VmdLogger.log { fragmentStartedMessage(f) }

                    // f.activity can be null when this runs; triggerInAppMessage accepts a
                    // nullable activity.
                    val trigger = getTriggerUrl(f::class.java)

                    if (trigger != null) {
                        // After the first matching trigger fires, no further work is done for this
                        // fragment start.
                        triggerInAppMessage(f.activity, trigger)

                        return
                    }
                }
            }
        }

        if (::activityLifecycleCallbacks.isInitialized.not()) {
            activityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
                private fun activityStartedMessage(activity: Activity) =
                    "onActivityStarted: ${activity::class.java.name}"

                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    if (activity is AppCompatActivity) {
                        // Passing true also reports child fragments, so nested screens can fire
                        // their own triggers.
                        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, true)
                    }
                }

                override fun onActivityDestroyed(activity: Activity) {
                    if (activity is AppCompatActivity) {
                        // Detaching on destroy stops the callbacks from holding on to a destroyed
                        // activity's fragment manager.
                        activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks)
                    }
                }

                override fun onActivityPaused(activity: Activity) = Unit

                override fun onActivityResumed(activity: Activity) = Unit

                override fun onActivitySaveInstanceState(
                    activity: Activity,
                    outState: Bundle
                ) = Unit

                // This runs on every return to the foreground, so the same trigger may be sent
                // many times; Firebase decides whether a message is shown.
                override fun onActivityStarted(activity: Activity) {
                    VmdLogger.log { activityStartedMessage(activity) }

                    val trigger = getTriggerUrl(activity::class.java)

                    if (trigger != null) {
                        triggerInAppMessage(activity, trigger)

                        return
                    }
                }

                override fun onActivityStopped(activity: Activity) = Unit
            }
        }

        app?.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

    /**
     * Sends an event to Firebase In-App Messaging, but only once the "initscancompleted"
     * preference is true (it defaults to false). The previous listener is removed before a new one
     * is added, so click and display-error callbacks reach only the latest activity.
     */
    fun triggerInAppMessage(activity: Activity?, trigger: String) {
        val scanCompleted = PreferenceStore.getBoolean(
            activity,
            "initscancompleted",
            false
        )

        if (scanCompleted.not()) return

        // add inapp message listener
        inAppMessageListener?.let {
            Firebase.inAppMessaging.removeClickListener(it)
            Firebase.inAppMessaging.removeDisplayErrorListener(it)
        }
        val listener = InAppMessageListener(activity)
        inAppMessageListener = listener
        // apply returns the Firebase receiver itself, so the next block reads inAppMessaging from
        // the same singleton.
        val firebaseInAppMessaging = Firebase.apply {
            inAppMessaging.addClickListener(listener)
            inAppMessaging.addDisplayErrorListener(listener)
        }

        VmdLogger.log { addListenerMessage() }

        // trigger send
        firebaseInAppMessaging.apply {
            // Whether a message appears depends on the campaigns configured in Firebase for this
            // event name; this call only reports the event.
            inAppMessaging.triggerEvent(trigger)
        }

        VmdLogger.log { sendEventSuccessMessage() }
    }

    private fun addListenerMessage() = "sendEvent, add InAppMessagingListener"
}
