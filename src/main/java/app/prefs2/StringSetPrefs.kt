/*
 * Keeps one set of strings at a fixed key in a private SharedPreferences file, and hands back
 * defaultValue when nothing has been stored there.
 */
package app.prefs2

import android.content.Context

class StringSetPrefs(
    private val fileName: String,
    private val key: String,
    private val defaultValue: Set<String>
) {
    // Read the string set from SharedPreferences
    fun readStringSet(context: Context): Set<String> {
        val sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        // The elvis covers a null from the platform getter, so callers always get a non-null set;
        // the set that comes back should not be changed in place.
        return sharedPreferences.getStringSet(key, defaultValue) ?: defaultValue
    }

    // Write a string set to SharedPreferences
    fun writeStringSet(context: Context, value: Set<String>) {
        val sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        val editor =  sharedPreferences.edit()
        editor.putStringSet(key, value)
        editor.apply()
    }
}
