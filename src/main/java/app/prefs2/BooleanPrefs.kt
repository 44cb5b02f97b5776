/*
 * Reads and writes one Boolean flag at a fixed key in a private SharedPreferences file;
 * readBoolean returns defaultValue until a write has happened.
 */
package app.prefs2

import android.content.Context

class BooleanPrefs(
    private val fileName: String,
    private val key: String,
    private val defaultValue: Boolean
) {
    fun readBoolean(context: Context): Boolean {
        val sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    fun writeBoolean(context: Context, value: Boolean) {
        val sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        val editor =  sharedPreferences.edit()
        editor.putBoolean(key, value)
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // following readBoolean already sees the new value.
        editor.apply()
    }
}
