/*
 * Activity lifecycle callback that reports a tracking event each time any activity resumes, naming
 * the event after the activity's fully qualified class name. Classes under the SDK package prefix
 * are sent as BUZZAD and all others as PUBLISHERAPP. Every other lifecycle callback does nothing.
 */
package com.zenvitec.buzzad.benefit.core.application

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.zenvitec.buzzad.benefit.core.application.ApplicationEventTracker.EventType
import com.zenvitec.lib.BuzzLog

class DailyActiveUserCollector @JvmOverloads constructor(
    private val applicationEventTracker: ApplicationEventTracker = ApplicationEventTracker()
) : Application.ActivityLifecycleCallbacks {
    private val tag = "DailyActiveUserCollector"

    private val packagePrefix = "com.zenvitec.buzzad.benefit"

    private fun resolveEventType(activityName: String): EventType {
        // This is a plain prefix match on the class name. For example,
        // com.zenvitec.buzzad.benefit.ui.FooActivity is BUZZAD and com.example.MainActivity is
        // PUBLISHERAPP.
        return if (activityName.startsWith(packagePrefix)) {
            EventType.BUZZAD
        } else {
            EventType.PUBLISHERAPP
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity) {
        // An exception thrown while tracking is logged and swallowed, so it does not propagate
        // into the host activity's resume.
        try {
            val activityName = activity.javaClass.name
            val eventType = resolveEventType(activityName)
            applicationEventTracker.trackEvent(eventType, activityName)
        } catch (e1: Exception) {
            BuzzLog.e(tag, e1)
        }
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
