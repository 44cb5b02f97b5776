/*
 * Reads and writes one string flag under its key, from SharedPreferences, an extras Bundle or a
 * metadata Bundle, falling back to the flag's default when the key is absent; the NasFlags.Flag
 * base holds the key, default, source mask and mode policy.
 */
package ads.internal.support

import android.content.SharedPreferences
import android.os.Bundle
import ads.preference.Preference.FlagMask
import ads.preference.Preference.Mode

internal class StringPreference(
    key: String,
    defaultValue: String,
    @FlagMask
    sourceMask: Int,
    @Mode
    modePolicy: Int
) : NasFlags.Flag<String>(key, defaultValue, sourceMask, modePolicy) {

    override fun write(sharedPreferences: SharedPreferences, value: String) {
        val editor = sharedPreferences.edit()
        editor.putString(key, value)
        editor.apply()
    }

    override fun readPreference(sharedPreferences: SharedPreferences): String {
        // getString is nullable in Kotlin, so the elvis keeps the non-null return type by falling
        // back to the default.
        return sharedPreferences.getString(key, defaultValue) ?: defaultValue
    }

    override fun fromExtras(extras: Bundle): String = extras.getString(key, defaultValue)

    override fun fromMetadata(metadata: Bundle): String = metadata.getString(key, defaultValue)
}
