package app.whitelist

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.StringRes
import net.calteria.NetUtils

/**
 * Persisted whitelist (package names or URL hosts) of one detector, kept as a string set in the
 * preferences file named by [prefsNameRes]. Every read and write holds lock.
 */
class CertStore(@param:StringRes private val prefsNameRes: Int) {
    private var preferences: SharedPreferences? = null
    private val lock: Any = Any()

    private fun getPreferences(context: Context): SharedPreferences {
        if (preferences == null) {
            preferences = context.getSharedPreferences(context.getString(prefsNameRes), Context.MODE_PRIVATE)
        }
        return preferences!!
    }

    private fun load(context: Context): MutableSet<String> =
        HashSet(getPreferences(context).getStringSet(KEY_ENTRIES, emptySet()) ?: emptySet())

    private fun store(context: Context, entries: Set<String>) {
        getPreferences(context).edit().putStringSet(KEY_ENTRIES, entries).apply()
    }

    /** An entry is listed when the text itself or, for a URL, its host is in the list. */
    private fun listed(entries: Set<String>, value: String): Boolean =
        entries.contains(value) || entries.contains(NetUtils.extractHost(value))

    fun exist(context: Context, value: String): Boolean = synchronized(lock) {
        listed(load(context), value)
    }

    /** Returns the given values that are not whitelisted, in their order. */
    fun filter(context: Context, values: Collection<String>): List<String> = synchronized(lock) {
        val entries = load(context)
        values.filter { !listed(entries, it) }
    }

    fun addAll(context: Context, values: Collection<String>) = synchronized(lock) {
        store(context, load(context).apply { addAll(values) })
    }

    fun add(context: Context, value: String) = addAll(context, listOf(value))

    fun removeAll(context: Context, values: Collection<String>) = synchronized(lock) {
        store(context, load(context).apply { removeAll(values.toSet()) })
    }

    fun remove(context: Context, value: String) = removeAll(context, listOf(value))

    fun clear(context: Context) = synchronized(lock) {
        store(context, emptySet())
    }

    companion object {
        private const val KEY_ENTRIES = "whitelist"
    }
}
