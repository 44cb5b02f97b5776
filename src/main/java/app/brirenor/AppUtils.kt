/*
 * Reads an app's display label and the PSS memory of given processes from Android system services.
 */
package app.brirenor

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager

/**
 * 앱 이름 조회 및 프로세스 PSS 등 공통 유틸.
 */
object AppUtils {

    fun getAppLabel(ctx: Context, packageName: String): String {
        return try {
            val applicationInfo = ctx.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            ctx.packageManager.getApplicationLabel(applicationInfo).toString()
        } catch (e: Exception) {
            // Any lookup failure, such as an uninstalled package, falls back to the raw package
            // name.
            packageName
        }
    }

    fun getProcessPss(activityManager: ActivityManager, pids: List<Int>): Map<Int, Long> {
        val pidArr = IntArray(pids.size).also { arr -> pids.forEachIndexed { i, p -> arr[i] = p } }
        // Results follow pidArr's order, so index i pairs each reading with its pid; an empty list
        // gives an empty map, and a repeated pid keeps its last value.
        val memInfo = activityManager.getProcessMemoryInfo(pidArr)
        return HashMap<Int, Long>().apply {
            for (i in memInfo.indices) {
                val mi = memInfo[i]
                put(pidArr[i], if (mi.totalPss > 0) mi.totalPss.toLong() else 0L)
            }
        }
    }
}
