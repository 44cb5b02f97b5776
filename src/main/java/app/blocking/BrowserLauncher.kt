/*
 * Opens a redirect URL in one chosen browser package by starting one of its activities directly,
 * and caches that activity's class name per package. openRedirect tries the cached name first.
 * With no cached name, or if that launch throws ActivityNotFoundException, resolveAndLaunch asks
 * the package manager for matching activities, caches the first one and launches it. If the query
 * finds none, it drops the cache entry and falls back to an implicit view intent limited to the
 * package. The cache lives in this object for the life of the process.
 */
package app.blocking

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

object BrowserLauncher {

    private const val LOG_TAG = "[BLOCKING_ACT]"
    /**
     * Maps a browser package name to the activity class last resolved for it. resolveAndLaunch
     * removes an entry when the lookup finds nothing or the launch fails, so the next call queries
     * again.
     */
    private val activityByPackage = mutableMapOf<String, String>()

    private fun launchBrowserActivity(
        packageName: String,
        activityName: String,
        redirectUri: Uri,
        context: Context,
    ) {
        // The explicit component skips the chooser. FLAG_ACTIVITY_NEW_TASK is needed when the
        // context is not an Activity. ActivityNotFoundException is left for callers to handle.
        val intent = Intent().apply {
            this.setClassName(packageName, activityName)
            this.`package` = packageName
            this.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            this.action = Intent.ACTION_VIEW
            this.data = redirectUri
            this.putExtra("com.android.browser.application_id", packageName)
        }
        context.startActivity(intent)
    }

    /**
     * Last resort after the query finds nothing: the system picks the activity inside the package.
     * A failure here is only logged.
     */
    private fun openUrlInPackage(context: Context, url: String, packageName: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                `package` = packageName
                data = Uri.parse(url)
            }
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.e(LOG_TAG, "block site activity not found : $packageName, reason : ${e.message}", e)
        }
    }

    private fun resolveAndLaunch(context: Context, url: String, packageName: String) {
        val redirectUri = Uri.parse(url)
        val activityName = findBrowserActivity(context, redirectUri, packageName)
        if (activityName != null) {
            try {
                // The name is cached before launching, so the catch below must remove it again if
                // the launch fails.
                activityByPackage[packageName] = activityName
                launchBrowserActivity(packageName, activityName, redirectUri, context)
            } catch (e: ActivityNotFoundException) {
                activityByPackage.remove(packageName)
                Log.e(
                    "BLOCKING",
                    "block site activity not found : $packageName, reason : ${e.message}",
                    e,
                )
            }
        } else {
            Log.e(LOG_TAG, "cannot find block site activity : $packageName")
            // Clears any stale entry so a later openRedirect does not reuse it.
            activityByPackage.remove(packageName)
            openUrlInPackage(context, url, packageName)
        }
    }

    private fun findBrowserActivity(
        context: Context,
        redirectUri: Uri,
        packageName: String,
    ): String? {
        val packageManager = context.packageManager
        val intent = Intent().apply {
            this.`package` = packageName
            action = Intent.ACTION_VIEW
            data = redirectUri
        }
        // Flags 0 applies no extra filtering. The first result is taken as the target, so the
        // order of the results decides which activity is used.
        val activities = packageManager.queryIntentActivities(intent, 0)
        activities.forEach { Log.e(LOG_TAG, "qeury ACT LIST : ${it.activityInfo.name}") }
        return if (activities.isEmpty()) {
            null
        } else {
            activities[0].activityInfo.name
        }
    }

    fun openRedirect(context: Context, redirectUrl: String, browserPkgName: String) {
        val redirectUri = Uri.parse(redirectUrl)
        // Only a cached name gets a direct launch. If it no longer launches, the name is resolved
        // again instead of the error being raised.
        if (activityByPackage.containsKey(browserPkgName)) {
            try {
                launchBrowserActivity(
                    browserPkgName,
                    activityByPackage[browserPkgName] ?: "",
                    redirectUri,
                    context,
                )
            } catch (e: ActivityNotFoundException) {
                resolveAndLaunch(context, redirectUrl, browserPkgName)
            }
        } else {
            resolveAndLaunch(context, redirectUrl, browserPkgName)
        }
    }
}
