package logcleaner

import com.telsarix.v3mobilesecurity.main.V3MobileSecurityApp
import java.io.File

/**
 * Deletes the files that log collection (LogCollector) leaves in the cache folder: logcat and
 * package dumps, extra data and the zip archives built from them.
 */
class LogCleaner {
    private val prefixes = listOf("log-", "package-", "extraData-")

    /**
     * Removes those files when they are older than maxDays days and returns how many were deleted.
     */
    fun clean(maxDays: Int): Int {
        val limit = System.currentTimeMillis() - maxDays * 86_400_000L
        val files = V3MobileSecurityApp.getApp().cacheDir.listFiles() ?: return 0
        return files.count { file -> isCollectedLog(file) && file.lastModified() < limit && file.delete() }
    }

    private fun isCollectedLog(file: File): Boolean =
        file.isFile && prefixes.any { file.name.startsWith(it) } &&
            (file.name.endsWith(".txt") || file.name.endsWith(".zip"))
}
