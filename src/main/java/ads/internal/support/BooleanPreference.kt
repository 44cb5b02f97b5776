/*
 * Reads and writes one boolean flag under its key, from SharedPreferences, an extras Bundle or a
 * metadata Bundle, returning the flag's default when the key is absent; the key, default, source
 * mask and mode policy go to the NasFlags.Flag base.
 */
package ads.internal.support

import android.content.SharedPreferences
import android.os.Bundle
import ads.preference.Preference.FlagMask
import ads.preference.Preference.Mode

internal class BooleanPreference(
    key: String,
    defaultValue: Boolean,
    @FlagMask
    sourceMask: Int,
    @Mode
    modePolicy: Int
) : NasFlags.Flag<Boolean>(key, defaultValue, sourceMask, modePolicy) {

    override fun write(sharedPreferences: SharedPreferences, value: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(key, value)
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the caller is not blocked and gets no success result.
        editor.apply()
    }

    override fun readPreference(sharedPreferences: SharedPreferences): Boolean {
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    override fun fromExtras(extras: Bundle): Boolean = extras.getBoolean(key, defaultValue)

    override fun fromMetadata(metadata: Bundle): Boolean = metadata.getBoolean(key, defaultValue)
}
