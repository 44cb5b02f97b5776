/*
 * Gathers package names of installed activities that handle main-action intents, as a set of
 * launcher or home apps. Both methods query the package manager on each call, hold no state, and
 * always include one fixed package name.
 */
package app.prefs

import android.content.Context
import android.content.Intent

object LauncherPackages {
    fun findLauncherPackages(context: Context): Set<String> {
        val homeIntent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val launcherIntent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // Merges the launcher-category and home-category matches; turning them into a set drops a
        // package that both queries return.
        return (context.packageManager.queryIntentActivities(homeIntent, 0) + context.packageManager.queryIntentActivities(launcherIntent, 0))
            .map { it.activityInfo.packageName }
            .toMutableSet().apply { add("com.google.android.launcher") }
    }

    @JvmStatic
    fun findHomePackages(context: Context): Set<String> {
        return hashSetOf("com.google.android.launcher").apply {
            addAll(
                context.packageManager.queryIntentActivities(
                    Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    },
                    0
                ).map { it.activityInfo.packageName }
            )
        }
    }
}
