/*
 * Polls a setting until it is turned on, then brings the app back. run ticks every 200 ms, at most
 * 300 times (60 s); each tick asks the subclass's hasSet through SettingsCheckMapper and
 * SettingsCheckEmitter. The first success sets the flag, restarts the activity and ends the stream
 * through NotStoppedPredicate.
 */
package com.zenvitec.lib.buzzsettingsmonitor

import android.app.Activity
import android.content.Intent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

abstract class SettingsMonitor(
    activity: Activity,
    private val postActivityClass: Class<*>?,
    private val requestCode: Int
) {

    abstract fun hasSet(activity: Activity): Boolean

    /**
     * Held weakly so polling does not keep the activity alive; once it is collected, ticks emit
     * nothing until the count runs out.
     */
    internal val wrActivity: WeakReference<Activity> = WeakReference(activity)

    fun run() {
        val flag = Ref.BooleanRef()
        flag.element = false
        // Ticks are moved to the main thread before flatMap, so hasSet and startActivity run
        // there.
        Observable.interval(
            DEFAULT_TRY_PERIOD_MILLIS,
            DEFAULT_TRY_PERIOD_MILLIS,
            TimeUnit.MILLISECONDS
        )
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .take(MAX_TRY_COUNT)
            .takeWhile(
                NotStoppedPredicate(
                    flag
                )
            )
            .flatMap(
                SettingsCheckMapper(
                    this,
                    flag
                )
            )
            .subscribe(
                IgnoreResultConsumer.IGNORE_RESULT, ErrorLogConsumer.LOG_ERROR)
    }

    internal fun startActivity(activity: Activity) {
        // With no target class, the activity's own launch intent is reused, and the extras below
        // are added to it.
        val i: Intent = if (postActivityClass != null) Intent(activity, postActivityClass) else activity.intent
        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        i.putExtra(KEY_SETTINGS_RESULT, true)
        i.putExtra(KEY_SETTINGS_REQUEST_CODE, requestCode)
        activity.startActivity(i)
    }
    companion object {
        const val KEY_SETTINGS_RESULT = "com.zenvitec.lib.buzzsettingsmonitor.SettingsMonitor.KEY_SETTINGS_RESULT"
        const val KEY_SETTINGS_REQUEST_CODE =  "com.zenvitec.lib.buzzsettingsmonitor.SettingsMonitor.KEY_SETTINGS_REQUEST_CODE"
        private const val TAG = "SettingsMonitor"
        private const val DEFAULT_TRY_PERIOD_MILLIS: Long = 200 // 0.2 secs
        private const val MAX_TRY_COUNT: Long = 300 // 60 secs
    }

}
