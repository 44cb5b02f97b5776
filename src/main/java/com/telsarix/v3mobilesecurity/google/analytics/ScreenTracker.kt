/*
 * Reports screen views to Firebase Analytics for activities, dialogs, fragments, views, classes
 * and plain objects. Most public track methods read the TrackedScreen annotation from the given
 * object's class and log only when it is present. They then pass a screen name and class to
 * logScreenView. The screen class is the simple name of the checked class. trackActivityScreen
 * skips the annotation check.
 */
package com.telsarix.v3mobilesecurity.google.analytics

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.google.firebase.analytics.FirebaseAnalytics

object ScreenTracker {

    /**
     * Puts the screen name and class into one bundle and logs that same bundle under two fixed
     * event names. A debug line goes through VmdLogger first. The message is passed as a lambda
     * rather than a ready string.
     */
    private fun logScreenView(context: Context, screenName: String, screenClass: String) {
        try {
            val lParams = Bundle()

            lParams.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
            lParams.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass)

            VmdLogger.log { buildLogMessage(screenName, screenClass) }

            val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
            firebaseAnalytics.logEvent("SCAN_보안_검사", lParams)
            firebaseAnalytics.logEvent("멀웨어_감지", lParams)
        } catch (e: Exception) {
        }
    }

    private fun buildLogMessage(screenName: String, screenClass: String) = "[FA] screen_name: $screenName, screen_class: $screenClass"

    /**
     * The logged name is the annotation name followed by additionalNameText; for example "Home"
     * and "_Detail" give "Home_Detail". The default empty text leaves the name unchanged.
     */
    fun trackActivity(activity: Activity, additionalNameText: String = "") {
        // Only classes carrying TrackedScreen are logged; others are skipped silently.
        val annotation = activity.javaClass.getAnnotation(TrackedScreen::class.java)

        if (annotation != null) {
            val screenName = annotation.name
            val screenClass = activity.javaClass.simpleName

            logScreenView(activity, screenName + additionalNameText, screenClass)
        }
    }

    fun trackDialog(dialog: Dialog) {
        val context = dialog.context
        val isActivity = dialog.context is Activity
        val annotation = dialog.javaClass.getAnnotation(TrackedScreen::class.java)

        if (annotation != null) {
            val screenName = annotation.name
            val screenClass = dialog.javaClass.simpleName

            logScreenView(context, screenName, screenClass)
        }
    }

    /**
     * Here the annotation only decides whether to log. The name comes from the caller, and the
     * class name comes from the given Class rather than from the context.
     */
    fun trackClass(context: Context, any: Class<*>, screenName: String) {
        val annotation = any.getAnnotation(TrackedScreen::class.java)

        if (annotation != null) {
            val screenClass = any.simpleName

            logScreenView(context, screenName, screenClass)
        }
    }

    fun trackObject(context: Context, any: Any, activity: Activity? = null) {
        val annotation = any.javaClass.getAnnotation(TrackedScreen::class.java)

        if (annotation != null) {
            val screenName = annotation.name
            val screenClass = any.javaClass.simpleName

            logScreenView(context, screenName, screenClass)
        }
    }

    /**
     * The view's own context is used to get the analytics instance.
     */
    fun trackView(view: View, activity: Activity? = null) {
        val annotation = view.javaClass.getAnnotation(TrackedScreen::class.java)

        if (annotation != null) {
            val screenName = annotation.name
            val screenClass = view.javaClass.simpleName

            logScreenView(view.context, screenName, screenClass)
        }
    }

    fun trackFragment(fragment: Fragment) {
        // A fragment without a context returns here before its annotation is read, so nothing is
        // logged.
        val context = fragment.context ?: return
        val compatActivity = fragment.activity
        val annotation = fragment.javaClass.getAnnotation(TrackedScreen::class.java)

        if (annotation != null) {
            val screenName = annotation.name
            val screenClass = fragment.javaClass.simpleName

            logScreenView(context, screenName, screenClass)
        }
    }

    /**
     * Logs even when the activity has no TrackedScreen annotation, using the name the caller
     * supplies.
     */
    fun trackActivityScreen(activity: Activity, screenName: String) {
        val screenClass = activity.javaClass.simpleName
        logScreenView(activity, screenName, screenClass)
    }
}
