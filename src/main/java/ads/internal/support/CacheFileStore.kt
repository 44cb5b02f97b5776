/*
 * Keeps small text and JSON files in a named subfolder of the app cache directory. It finds that
 * folder through the context that SdkManager.initialize stores, so every lookup comes back empty
 * before that call. Reads go through getFile, then readFileText, and then, if asked, JSON parsing.
 * Listing checks a number in each file name, read as seconds, and deletes expired files while it
 * lists.
 */
package ads.internal.support

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.util.regex.Pattern
import org.json.JSONObject

object CacheFileStore {

    const val CACHE_DIR_NAME = "SampleCacheStore"

    @JvmStatic
    fun getCacheDirectory(): File? {
        val context = SdkManager.getApplicationContext() ?: return null
        val cacheDir = context.cacheDir?.let { File(it, CACHE_DIR_NAME) } ?: return null
        return if (cacheDir.exists() || cacheDir.mkdirs()) cacheDir else null
    }

    @JvmStatic
    fun readFileText(file: File): String? {
        if (!file.exists() || !file.isFile || !file.canRead()) return null
        val builder = StringBuilder()
        BufferedReader(FileReader(file)).use { reader ->
            var line = reader.readLine()
            if (line != null) builder.append(line)
            while (line != null) {
                line = reader.readLine()
                if (line != null) builder.append("\n").append(line)
            }
        }
        return builder.toString()
    }

    // Accepts files whose name carries a timestamp newer than the cutoff; expired or malformed ones are deleted.
    fun acceptRecentFile(maxAgeSeconds: Int, file: File, name: String): Boolean {
        // Group 2 is the run of digits after the lowercase letters or underscores, so log_123.json
        // gives 123.
        val matcher = Pattern.compile("^([a-z]|_)+(\\d+).json").matcher(name)
        if (matcher.find()) {
            val timestamp = matcher.group(2)?.toIntOrNull()
            if (timestamp != null) {
                // Example: with the clock at 1000 seconds and maxAgeSeconds 300, the cutoff is
                // 700. A stamp of 650 is deleted and rejected, while 701 is kept. Names that don't
                // match the pattern are rejected but left on disk.
                val cutoffTime = System.currentTimeMillis() / 1000 - maxAgeSeconds
                val isValid = timestamp > cutoffTime
                if (!isValid) deleteFile(name)
                return isValid
            } else {
                // Digits too large for an Int make toIntOrNull return null, so such a file is
                // deleted.
                deleteFile(name)
            }
        }
        return false
    }

    fun acceptRecentPrefixedFile(prefix: String, maxAgeSeconds: Int, file: File, name: String): Boolean {
        // The prefix becomes regex text, and the digits right after it are the stamp checked
        // below.
        val matcher = Pattern.compile("^$prefix(\\d+).json").matcher(name)
        if (matcher.find()) {
            val timeStr = matcher.group(1)
            val timestamp = timeStr?.toIntOrNull()
            if (timestamp != null) {
                val cutoffTime = System.currentTimeMillis() / 1000 - maxAgeSeconds
                val isValid = timestamp > cutoffTime
                if (!isValid) deleteFile(name)
                return isValid
            } else {
                deleteFile(name)
            }
        }
        return false
    }

    @JvmStatic
    fun deleteFile(fileName: String): Boolean = runCatching {
        getFile(fileName)?.delete() ?: false
    }.getOrDefault(false)

    @JvmStatic
    fun writeFile(fileName: String, content: String): Boolean = runCatching {
        val dir = getCacheDirectory() ?: return@runCatching false
        val file = File(dir, fileName)
        file.outputStream().use { stream ->
            stream.write(content.toByteArray())
        }
        true
    }.getOrDefault(false)

    @JvmStatic
    fun listRecentFiles(maxAgeSeconds: Int): Array<File> {
        // Expired files are deleted as a side effect of this filter.
        return getCacheDirectory()?.listFiles { dir, name ->
            acceptRecentFile(maxAgeSeconds, dir, name)
        } ?: emptyArray()
    }

    @JvmStatic
    fun listPrefixedFiles(prefix: String, maxAgeSeconds: Int): Array<File> {
        return getCacheDirectory()?.listFiles { dir, name ->
            acceptRecentPrefixedFile(prefix, maxAgeSeconds, dir, name)
        } ?: emptyArray()
    }

    @JvmStatic
    fun getFile(fileName: String): File? = runCatching {
        File(getCacheDirectory(), fileName).takeIf { file -> file.exists() && !file.isDirectory }
    }.getOrNull()

    @JvmStatic
    fun readJsonFile(fileName: String): JSONObject? = runCatching {
        val content = readTextFile(fileName)
        content?.let { JSONObject(it) }
    }.getOrNull()

    @JvmStatic
    fun readTextFile(fileName: String): String? = runCatching {
        getFile(fileName)?.let { readFileText(it) }
    }.getOrNull()

    const val neloCrashLogPrefix = "nelo_crash_log_"
    const val neloErrorLogPrefix = "nelo_error_log_"
    const val neloNormalLogPrefix = "nelo_normal_log_"
}
