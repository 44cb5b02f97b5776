/*
 * Wraps one string entry, identified by file name and key, in a private SharedPreferences file.
 * Writes use apply, which updates memory at once and writes to disk in the background.
 */
package vpn.store

import android.content.Context
import android.content.SharedPreferences

class SharedPreferenceValue(
    context: Context,
    private val fileName: String,
    private val key: String) {
    private val preferences: SharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)

    fun remove() {
        val editor = preferences.edit()
        editor.remove(key)
        editor.apply()
    }

    fun getValue(): String? {
        return if (!preferences.contains(key)) {
            null
        } else {
            // An empty stored string and a missing key both read as null, so setValue("") reads
            // back as null.
            val value = preferences.getString(key, "")
            if (value == null || value.isEmpty()) {
                null
            } else {
                value
            }
        }
    }

    fun setValue(value: String) {
        val editor = preferences.edit()
        editor.putString(key, value)
        editor.apply()
    }
}
