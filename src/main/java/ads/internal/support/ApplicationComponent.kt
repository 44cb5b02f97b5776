package ads.internal.support

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.analytics.AnalyticsEvent
import app.analytics.EventHub
import app.analytics.HubComponent
import java.io.Closeable
import java.lang.ref.WeakReference

/**
 * Follows the app's activities: keeps the one last created or resumed as the current activity,
 * tells ForegroundTracker when activities start and stop, and reports each step to the hub.
 */
internal class ApplicationComponent(val context: Application) : HubComponent, Application.ActivityLifecycleCallbacks, Closeable {

    private var hub: EventHub? = null
    private var currentActivity: WeakReference<Activity>? = null

    fun getActivity(): Activity? = currentActivity?.get()

    override fun attach(hub: EventHub) {
        this.hub = hub
        context.registerActivityLifecycleCallbacks(this)
    }

    override fun close() {
        context.unregisterActivityLifecycleCallbacks(this)
        hub = null
    }

    private fun report(activity: Activity, state: String) {
        hub?.sendEvent(
            AnalyticsEvent("navigation", "activity.lifecycle", mapOf("activity" to activity.javaClass.simpleName, "state" to state))
        )
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentActivity = WeakReference(activity)
        report(activity, "created")
    }

    override fun onActivityStarted(activity: Activity) {
        ForegroundTracker.onActivityStarted(activity)
        report(activity, "started")
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = WeakReference(activity)
        report(activity, "resumed")
    }

    override fun onActivityPaused(activity: Activity) = report(activity, "paused")

    override fun onActivityStopped(activity: Activity) {
        ForegroundTracker.onActivityStopped(activity)
        report(activity, "stopped")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = report(activity, "saveInstanceState")

    override fun onActivityDestroyed(activity: Activity) {
        if (currentActivity?.get() === activity) currentActivity = null
        report(activity, "destroyed")
    }
}
