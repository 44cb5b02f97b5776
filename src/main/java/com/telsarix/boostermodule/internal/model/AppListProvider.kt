/*
 * Builds filtered lists of installed apps, tagged with process ids and memory, and streams them to
 * UI callbacks. collectApps picks a base list of installed or running apps, depending on the flag
 * and the API level. It then narrows that list through a chain of filters and adds PSS memory for
 * the known pids. boostApps then turns each result into a BoostItem on a background dispatcher and
 * hands it to the callbacks on the main thread: size first, then each item, then completion.
 */
package com.telsarix.boostermodule.internal.model

import android.app.ActivityManager
import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import app.items.BoostAppInfoPid
import app.items.BoostItem
import app.brirenor.AppUtils
import app.brirenor.Logger
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

object AppListProvider {

    enum class FilterFlag {
        IF_OS7_UNDER_PID_ELSE_ALL,
        ALL
    }

    enum class SystemAppFilter {
        ALL,
        ONLY,
        NOT,
        IF_OS7_ALL_ELSE_NOT
    }

    enum class AdminFilter {
        ALL,
        ONLY,
        NOT
    }

    enum class ExceptionFilter {
        ALL,
        ONLY,
        NOT
    }

    enum class RunningStateFilter {
        ALL,
        ONLY,
        NOT
    }

    enum class BoostedStateFilter {
        ALL,
        CLOSABLE,
        RECENTLY
    }

    /**
     * Callbacks run on Dispatchers.Main and the item building runs on Dispatchers.Default. Items
     * arrive in list order, and onComplete fires once after the last item, or right after onSize
     * for an empty list.
     */
    suspend fun boostApps(
        context: Context,
        delayMilli: Long = 200,
        apps: List<BoostAppInfoPid>,
        onComplete: (() -> Unit)? = null,
        onItem: ((BoostItem) -> Unit)? = null,
        onSize: ((Int) -> Unit)? = null
    ) = withContext(Dispatchers.Default) {
        // Only the first four items are spaced by delayMilli; later items come without pause, and
        // a delayMilli of zero or less skips every pause.
        var dryCount = 4
        withContext(Dispatchers.Main) {
            onSize?.invoke(apps.size)
        }
        val pm = context.packageManager
        apps.forEach {
            val info = it.appInfo
            val packageName = info.packageName
            val item = BoostItem().apply {
                appName = info.loadLabel(pm).toString()
                this.packageName = packageName
                try {
                    icon = info.loadIcon(pm)
                } catch (e: OutOfMemoryError) {
                    icon = null
                }
                memory = it.memory
                // A null package name is checked as an empty string.
                checkstate = CheckedPackageStore.isPackageChecked(context, this.packageName ?: "")
            }
            withContext(Dispatchers.Main) {
                onItem?.invoke(item)
            }
            if (dryCount > 0 && 0 < delayMilli) {
                dryCount--
                delay(delayMilli)
            }
        }
        withContext(Dispatchers.Main) {
            onComplete?.invoke()
        }
    }

    /**
     * Collects apps matching the given filters and annotates them with process memory.
     */
    fun collectApps(
        context: Context,
        filterFlag: FilterFlag,
        systemApp: SystemAppFilter,
        adminApp: AdminFilter,
        exceptions: ExceptionFilter,
        runningState: RunningStateFilter,
        boostedState: BoostedStateFilter
    ): List<BoostAppInfoPid> {
        val pm = context.packageManager
        // With FLAG ALL, or on API 26 and up, every installed app enters with a null pid, so the
        // memory step later finds no pids for them.
        val baseList = if (filterFlag == FilterFlag.ALL) {
            getInstalledApps(pm).map { BoostAppInfoPid(appInfo = it, pid = null) }
        } else {
            when {
                Build.VERSION_CODES.O <= Build.VERSION.SDK_INT -> {
                    getInstalledApps(pm).map { BoostAppInfoPid(appInfo = it, pid = null) }
                }
                // Below API 24 pids come from ps output. A row needs at least nine columns: column
                // 1 is the pid and column 8 the process name, cut before ':'. For example, "u0_a5
                // 1234 ... com.foo:remote" maps com.foo to 1234.
                Build.VERSION_CODES.N > Build.VERSION.SDK_INT -> {
                    val pidByPackage = listProcesses()
                        .map { it.split("\\s+".toRegex()).dropLastWhile { part -> part.isEmpty() } }
                        .filter { it.size >= 9 }
                        .map { p -> p[1].trim { it <= ' ' }.toIntOrNull() to p[8].trim { it <= ' ' }.split(":")[0] }
                        .toList()
                    getInstalledApps(pm).map { app ->
                        val pid = pidByPackage.firstOrNull { it.second == app.packageName }?.first ?: -99
                        BoostAppInfoPid(appInfo = app, pid = pid)
                    }.filter { it.pid != -99 }
                }
                else -> {
                    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    val services = am.getRunningServices(Integer.MAX_VALUE) ?: emptyList()
                    services
                        .asSequence()
                        .distinctBy { it.pid }
                        .map { pm.getNameForUid(it.uid) to it.pid }
                        .filter { it.first != null }
                        .map { (name, pid) ->
                            val stripped = (name ?: "").let { n ->
                                if (n.contains(":")) n.split(":")[0] to pid else name to pid
                            }
                            stripped
                        }
                        .mapNotNull { (name, pid) ->
                            try {
                                BoostAppInfoPid(appInfo = pm.getApplicationInfo(name ?: "", 0), pid = pid)
                            } catch (e: Exception) {
                                null
                            }
                        }
                        .toList()
                }
            }
        }
        // Basic filtering
        val dpm = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        // A null result from activeAdmins is treated as no admins.
        val adminPackageNames = dpm.activeAdmins?.map { it.packageName }?.toSet() ?: emptySet()
        val now = System.currentTimeMillis()
        val filtered = baseList
            .asSequence()
            .filter { it.appInfo.flags != 0 }
            .filter { !it.appInfo.packageName.startsWith("com.example") }
            .filter { !ExcludeListStore.isExcluded(context, it.appInfo.packageName) }
            .filter { pm.getLaunchIntentForPackage(it.appInfo.packageName) != null }
            .filter { app ->
                when (systemApp) {
                    SystemAppFilter.ALL -> true
                    SystemAppFilter.ONLY -> (app.appInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0
                    SystemAppFilter.NOT -> (app.appInfo.flags and ApplicationInfo.FLAG_SYSTEM) == 0
                    SystemAppFilter.IF_OS7_ALL_ELSE_NOT -> {
                        // On API 24 and 25 system apps are kept; on any other level only
                        // non-system apps pass.
                        if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT && Build.VERSION_CODES.O > Build.VERSION.SDK_INT) true else (app.appInfo.flags and ApplicationInfo.FLAG_SYSTEM) == 0
                    }
                }
            }
            .filter { app ->
                val pkg = app.appInfo.packageName
                val isAdmin = adminPackageNames.contains(pkg)
                when (adminApp) {
                    AdminFilter.ALL -> true
                    AdminFilter.ONLY -> isAdmin
                    AdminFilter.NOT -> !isAdmin
                }
            }
            .filter { app ->
                val pkg = app.appInfo.packageName ?: ""
                val isException = ExceptionListStore.isException(context, pkg)
                when (exceptions) {
                    ExceptionFilter.ALL -> true
                    ExceptionFilter.ONLY -> isException
                    ExceptionFilter.NOT -> !isException
                }
            }
            .filter { app ->
                when (runningState) {
                    RunningStateFilter.ALL -> true
                    // Running means FLAG_STOPPED is clear, so this reads the package flags, not
                    // live process state.
                    RunningStateFilter.ONLY -> (app.appInfo.flags and ApplicationInfo.FLAG_STOPPED) == 0
                    RunningStateFilter.NOT -> (app.appInfo.flags and ApplicationInfo.FLAG_STOPPED) != 0
                }
            }
            .filter { app ->
                when (boostedState) {
                    BoostedStateFilter.ALL -> true
                    // CLOSABLE keeps apps for which RecentUsageTracker allows an emit at the
                    // current time, and RECENTLY keeps the others; all apps share the single now
                    // taken above.
                    BoostedStateFilter.CLOSABLE -> RecentUsageTracker.canEmit(app.appInfo.packageName, now)
                    BoostedStateFilter.RECENTLY -> !RecentUsageTracker.canEmit(app.appInfo.packageName, now)
                }
            }
            .distinctBy { it.appInfo.packageName }
            .toList()

        // Annotate memory usage
        val pids = filtered.mapNotNull { it.pid }.filter { it >= 0 }
        if (pids.isNotEmpty()) {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memMap = AppUtils.getProcessPss(am, pids)
            // Apps with no entry in the PSS result get 0.
            filtered.forEach { it.memory = memMap[it.pid] ?: 0L }
        }
        // Below API 26, running-only results also drop apps with zero memory, which removes
        // entries that have no measured process.
        return if (runningState == RunningStateFilter.ONLY && Build.VERSION_CODES.O > Build.VERSION.SDK_INT) {
            filtered.filter { 0L < it.memory }
        } else filtered
    }

    /**
     * Returns all installed apps, including uninstalled ones that still have data, using the flag
     * API each level needs. Any exception is logged and gives an empty list.
     */
    private fun getInstalledApps(pm: PackageManager): List<ApplicationInfo> {
        return try {
            if (Build.VERSION_CODES.TIRAMISU <= Build.VERSION.SDK_INT) {
                pm.getInstalledApplications(PackageManager.ApplicationInfoFlags.of(PackageManager.MATCH_UNINSTALLED_PACKAGES.toLong()))
            } else if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
                pm.getInstalledApplications(PackageManager.MATCH_UNINSTALLED_PACKAGES)
            } else {
                pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES)
            }
        } catch (e: Exception) {
            Logger.logException(false, e.message.toString(), e)
            arrayListOf()
        }
    }

    private fun listProcesses(): List<String> {
        val out = mutableListOf<String>()
        try {
            val proc = Runtime.getRuntime().exec(arrayOf("ps"))
            // Every line of ps output is kept, header included; the caller's column count check
            // and the name match drop rows that don't fit.
            BufferedReader(InputStreamReader(proc.inputStream)).use { reader ->
                reader.forEachLine { out.add(it) }
            }
        } catch (_: Exception) { }
        return out
    }

    /**
     * except exception package
     * except booster itself package
     * except app does not have launcher
     * except system app packages (depending on option)
     * except admin app packages (depending on option)
     * except app if in exception list (depending on option)
     * except app if it is not running (depending on option)
     * except app if it is already boosted (depending on option)
     */

}
