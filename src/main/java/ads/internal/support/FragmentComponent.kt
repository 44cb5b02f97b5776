package ads.internal.support

import ads.lifecycle.LifecycleEvent
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.analytics.AnalyticsEvent
import app.analytics.EventHub
import app.analytics.HubComponent
import java.io.Closeable

/**
 * Reports the fragment lifecycle steps of the app's FragmentActivities to the hub, leaving out
 * the steps an SDK module asked to ignore.
 */
internal class FragmentComponent(context: Application) : HubComponent, Closeable {

    private val application = context
    private var hub: EventHub? = null

    @Volatile
    private var ignoredStates: Set<LifecycleEvent> = emptySet()

    fun setIgnoreFragmentLifecycleStates(ignoreFragmentLifecycleStates: Set<LifecycleEvent>) {
        ignoredStates = ignoreFragmentLifecycleStates
    }

    override fun attach(hub: EventHub) {
        this.hub = hub
        application.registerActivityLifecycleCallbacks(activityCallbacks)
    }

    override fun close() {
        application.unregisterActivityLifecycleCallbacks(activityCallbacks)
        hub = null
    }

    private fun report(fragment: Fragment, event: LifecycleEvent) {
        if (event in ignoredStates) return
        hub?.sendEvent(
            AnalyticsEvent(
                "navigation",
                "fragment.lifecycle",
                mapOf("fragment" to fragment.javaClass.simpleName, "state" to event.name.lowercase())
            )
        )
    }

    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) = report(f, LifecycleEvent.ATTACHED)
        override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) = report(f, LifecycleEvent.CREATED)
        override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) =
            report(f, LifecycleEvent.VIEW_CREATED)
        override fun onFragmentStarted(fm: FragmentManager, f: Fragment) = report(f, LifecycleEvent.STARTED)
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) = report(f, LifecycleEvent.RESUMED)
        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) = report(f, LifecycleEvent.PAUSED)
        override fun onFragmentStopped(fm: FragmentManager, f: Fragment) = report(f, LifecycleEvent.STOPPED)
        override fun onFragmentSaveInstanceState(fm: FragmentManager, f: Fragment, outState: Bundle) =
            report(f, LifecycleEvent.SAVE_INSTANCE_STATE)
        override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) = report(f, LifecycleEvent.VIEW_DESTROYED)
        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) = report(f, LifecycleEvent.DESTROYED)
        override fun onFragmentDetached(fm: FragmentManager, f: Fragment) = report(f, LifecycleEvent.DETACHED)
    }

    private val activityCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            (activity as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
        }

        override fun onActivityDestroyed(activity: Activity) {
            (activity as? FragmentActivity)?.supportFragmentManager?.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
        }

        override fun onActivityStarted(activity: Activity) = Unit
        override fun onActivityResumed(activity: Activity) = Unit
        override fun onActivityPaused(activity: Activity) = Unit
        override fun onActivityStopped(activity: Activity) = Unit
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    }
}
