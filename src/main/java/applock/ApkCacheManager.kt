/*
 * Keeps an in-memory set of APK names that matters only while the pref_cache preference, read from
 * PreferenceStore and defaulting to true, is on. The flag is read once on first use and then kept;
 * refresh reads it again and empties the set when it has turned off. While caching is off, adds
 * and clears do nothing and lookups report false.
 */
package applock

import android.content.Context
import com.telsarix.v3mobilesecurity.main.PreferenceStore

/**
 * APK 캐시 기능을 설정하고 관리한다.
 */
object ApkCacheManager {
    private val cachedApks: MutableSet<String> = hashSetOf()
    private var cachedEnabled: Boolean? = null
    private const val PREF_CACHE_KEY: String = "pref_cache"

    fun addApk(context: Context, apk: String) {
        if (!isEnabled(context)) return

        cachedApks.add(apk)
    }

    fun clearApks(context: Context) {
        if (!isEnabled(context))
            return

        cachedApks.clear()
    }

    fun containsApk(context: Context, apk: String): Boolean {
        if (!isEnabled(context)) return false

        return cachedApks.contains(apk)
    }

    /**
     * When caching is on, an empty list returns true.
     */
    fun containsAllApks(context: Context, apk: List<String>): Boolean {
        if (!isEnabled(context)) return false

        for (app in apk)
            if (app !in cachedApks) return false

        return true
    }

    fun isEnabled(context: Context): Boolean {
        return cachedEnabled
            ?: PreferenceStore.getBoolean(context, PREF_CACHE_KEY, true)
                .also { cachedEnabled = it }
    }

    fun refresh(context: Context) {
        cachedEnabled = PreferenceStore.getBoolean(context, PREF_CACHE_KEY, true)

        // 캐시 기능이 on 이라면 아무것도 하지 않는다.
        // 캐시 기능이 off 일 때는 캐시된 목록을 비워준다.
        if (cachedEnabled == true) return

        cachedApks.clear()
    }
}
