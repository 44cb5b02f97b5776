/*
 * Keeps the set of locked package names in memory, loaded lazily from a text file in the app's
 * private applock directory and rewritten in full after each add or remove. Each public method
 * that reads or changes the set calls ensureLoaded first, so the file is read only on the first
 * such call. A separate non-negative preferred locked count is kept in PreferenceStore.
 */
package com.telsarix.v3mobilesecurity.applock.service

import android.content.Context
import android.content.ContextWrapper
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import java.io.File
import java.io.FileOutputStream
import java.nio.charset.Charset
import kotlin.math.max

object LockedAppStore {
    private const val DIR_NAME = "applock"
    private const val LIST_FILE_NAME = "applocklist"
    private const val PREFER_LOCKED_COUNT_KEY = "prefer_locked_cnt"

    private var loaded = false
    private var lockedPackages = mutableSetOf<String>()

    @JvmStatic
    fun addLockedPackage(context: Context, packageName: String) {
        ensureLoaded(context)
        lockedPackages.add(packageName)
        saveLockedList(context)
    }

    /**
     * Builds the path of applocklist inside the directory returned by getDir. On any exception it
     * logs and returns an empty path.
     */
    private fun getListFilePath(context: Context): String {
        return try {
            val wrapper = ContextWrapper(context)
            val dir = wrapper.getDir(DIR_NAME, Context.MODE_PRIVATE)
            "${dir.absolutePath}/$LIST_FILE_NAME"
        } catch (e: Exception) {
            VmdLogger.error(e.message.toString(), e)
            ""
        }
    }

    @JvmStatic
    fun getPreferLockedCount(context: Context): Int {
        // A missing key reads as 0, and a stored negative value is clamped to 0.
        return max(PreferenceStore.getInt(context, PREFER_LOCKED_COUNT_KEY, 0), 0)
    }

    @JvmStatic
    fun isPackageLocked(context: Context, pkg: String): Boolean {
        ensureLoaded(context)
        return lockedPackages.contains(pkg)
    }

    @JvmStatic
    fun anyPackageLocked(context: Context, pkg: List<String>): Boolean {
        ensureLoaded(context)
        return pkg.any { lockedPackages.contains(it) }
    }

    @JvmStatic
    fun isLockedSetEmpty(context: Context): Boolean {
        ensureLoaded(context)
        return lockedPackages.isEmpty()
    }

    // Reads the locked package list from file once; trailing empty lines are dropped
    private fun ensureLoaded(context: Context) {
        if (loaded) return
        // Set before reading, so a missing file is not checked again on later calls.
        loaded = true
        val configFile = File(getListFilePath(context))
        lockedPackages = if (configFile.exists()) {
            DeviceInfo().readFileText(configFile).split("\n")
                .let { items ->
                    val lastIndex = items.indexOfLast { it.isNotEmpty() }
                    // Only trailing blanks go: "a\n\nb\n" splits to ["a","","b",""] and keeps
                    // ["a","","b"]. All-blank input gives an empty set.
                    if (lastIndex >= 0) items.take(lastIndex + 1) else emptyList()
                }.toMutableSet()
        } else {
            mutableSetOf()
        }
    }

    @JvmStatic
    fun removeLockedPackage(context: Context, packageName: String) {
        ensureLoaded(context)
        lockedPackages.remove(packageName)
        saveLockedList(context)
    }

    private fun saveLockedList(context: Context) {
        // Writes one package per line with a final newline, which the trailing-blank trimming in
        // ensureLoaded removes again. For example, {a,b} is written as "a\nb\n".
        val data = lockedPackages.joinToString("\n") + "\n"
        // Passing false truncates the file, so it is replaced by the whole current set.
        FileOutputStream(File(getListFilePath(context)), false).use { fos ->
            fos.write(data.toByteArray(Charset.defaultCharset()))
        }
    }

    @JvmStatic
    fun setPreferLockedCount(context: Context, count: Int) {
        // Negative counts are stored as 0.
        PreferenceStore.putInt(context, PREFER_LOCKED_COUNT_KEY, max(count, 0))
    }
}
