/*
 * Builds the list of apps offered for locking. On a background coroutine it queries launcher
 * activities and drops home launchers, this app and the downloads UI. It then sorts the rest by
 * localized label and wraps each in an AppInfo with its locked state. Some related package pairs
 * are linked as neighbors, and the list is delivered on the main thread. Progress comes in two
 * phases: a timed ramp below PROGRESS_BASE while sorting, then a per-item climb across
 * PROGRESS_SPAN.
 */
package com.telsarix.v3mobilesecurity.applock.service

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build
import model.AppInfo
import app.prefs.LauncherPackages
import java.text.Collator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LauncherAppLoader {

    fun loadLaunchableApps(context: Context,
                           progress: (Int) -> Unit,
                           complete: (List<AppInfo>) -> Unit) {
        val packageManager = context.getPackageManager()

        // Work runs on Default, but every progress and complete call is switched to Main.
        CoroutineScope(Dispatchers.Default).launch {
            val filter = Intent(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_LAUNCHER)
            }

            val info = packageManager.queryIntentActivities(filter, 0)
            val home = LauncherPackages.findHomePackages(context)
            val launchableApps = info
                .filter { !home.contains(it.activityInfo.packageName) }
                .filter { it.activityInfo.packageName != context.packageName}
                .filter { it.activityInfo.packageName != DOWNLOADS_UI_PACKAGE }
                .toMutableList()

            // Reports fake progress up to PROGRESS_BASE while the list is being sorted
            val job = CoroutineScope(Dispatchers.Default).launch {
                var i = 0
                // The ramp posts i = 2, 4, …, 68 with a 30 ms pause after each. At i = 70 it
                // breaks, so this phase never reports PROGRESS_BASE itself and lasts at most about
                // one second.
                while (isActive) {
                    i += 2
                    if (PROGRESS_BASE <= i) {
                        break
                    }
                    withContext(Dispatchers.Main) {
                        progress(i)
                    }
                    delay(REFRESH_DELAY_MS.toLong())
                }
            }
            launchableApps.sortWith(createComparator(context))
            // Cancelling once sorting ends stops the ramp before the per-item progress below
            // starts reporting.
            job.cancel()

            val total = launchableApps.size.toFloat()
            val applications = ArrayList<AppInfo>()
            launchableApps.forEachIndexed { index, info ->
                AppInfo().apply {
                    packageName = info.activityInfo.packageName
                    label = info.loadLabel(packageManager).toString()
                    locked = LockedAppStore.isPackageLocked(context, packageName)
                    applications.add(this)
                }
                withContext(Dispatchers.Main) {
                    // With 10 apps, index 5 reports 70 + 5*30/10 = 85 and the last index reports
                    // 97, so this loop never reaches 100. An empty list skips the loop and reports
                    // nothing.
                    progress((PROGRESS_BASE + (index * PROGRESS_SPAN / total)).toInt())
                }
            }

            linkNodes(applications, PHOTOS_PACKAGE, PLUS_PACKAGE)
            linkNodes(applications, DOWNLOADS_UI_PACKAGE, DOCUMENTS_UI_PACKAGE)
            linkNodes(applications, FELICA_MFM_PACKAGE, FELICA_MFM_MAIN_PACKAGE)
            linkNodes(applications, CALL_LOG_PACKAGE, CONTACTS_PACKAGE)

            withContext(Dispatchers.Main) {
                complete(applications)
            }
        }
    }
    /**
     * Links the named apps both ways only when exactly two of them are found in the list. If
     * either package is absent, nothing is linked.
     */
    private fun linkNodes(applications: List<AppInfo>, vararg packages: String) {
        val nodes = packages
            .map { packageName -> applications.find { it.packageName == packageName }}
            .filterNotNull()
        if (nodes.size == 2) {
            nodes[0].neighbors.add(nodes[1])
            nodes[1].neighbors.add(nodes[0])
        }
    }

    private fun createComparator(context: Context): Comparator<ResolveInfo> {
        return LabelComparator(context)
    }

    class LabelComparator(context: Context): Comparator<ResolveInfo> {

        /**
         * Each comparison loads both labels again, so a sort loads labels many more times than
         * there are apps.
         */
        var packageManager: PackageManager? = context.packageManager

        /**
         * On API 24 and above the first configured locale is used; older versions read the single
         * legacy locale field.
         */
        var collator: Collator? =
            Collator.getInstance(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                context.resources.configuration.locales[0]
            else
                context.resources.configuration.locale)

        override fun compare(obj1: ResolveInfo, obj2: ResolveInfo): Int {
            val label1 = obj1.loadLabel(packageManager).toString()
            val label2 = obj2.loadLabel(packageManager).toString()
            return collator!!.compare(label1, label2)
        }
    }

    companion object {

        /**
         * Progress is split so that 70 belongs to the sorting ramp and the remaining 30 to
         * building entries, for a total of 100.
         */
        private const val PROGRESS_BASE = 70
        private const val PROGRESS_SPAN = 30

        private const val REFRESH_DELAY_MS = 30

        // Google
        private const val PHOTOS_PACKAGE = "com.google.android.apps.photos"
        private const val PLUS_PACKAGE = "com.google.android.apps.plus"

        private const val DOWNLOADS_UI_PACKAGE = "com.android.providers.downloads.ui"
        private const val DOCUMENTS_UI_PACKAGE = "com.android.documentsui"

        private const val FELICA_MFM_MAIN_PACKAGE = "com.felicanetworks.mfm.main"
        private const val FELICA_MFM_PACKAGE = "com.felicanetworks.mfm"

        private const val CALL_LOG_PACKAGE = "com.sec.android.createcalllog"
        private const val CONTACTS_PACKAGE = "com.android.contacts"
    }
}
