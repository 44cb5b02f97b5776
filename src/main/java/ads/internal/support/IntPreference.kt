/*
 * Keeps an Int flag under one key, read from SharedPreferences, an extras Bundle or a metadata
 * Bundle, with defaultValue used when the key is absent.
 */
package ads.internal.support

import android.content.SharedPreferences
import android.os.Bundle
import ads.preference.Preference.FlagMask
import ads.preference.Preference.Mode

internal class IntPreference(
    key: String,
    defaultValue: Int,
    @FlagMask
    sourceMask: Int,
    @Mode
    updatePolicy: Int,
) : NasFlags.Flag<Int>(
    key,
    defaultValue,
    sourceMask,
    updatePolicy,
) {

    override fun readPreference(
        sharedPreferences: SharedPreferences,
    ): Int = sharedPreferences.getInt(key, defaultValue)

    override fun write(
        sharedPreferences: SharedPreferences,
        value: Int,
    ) {
        putValue(sharedPreferences, value)
    }

    fun putValue(
        sharedPreferences: SharedPreferences,
        value: Int,
    ) {
        // apply() commits to memory at once and writes to disk asynchronously, so no result or
        // failure is reported back to the caller.
        sharedPreferences
            .edit()
            .putInt(key, value)
            .apply()
    }

    override fun fromExtras(extras: Bundle): Int {
        return extras.getInt(key, defaultValue)
    }

    override fun fromMetadata(metadata: Bundle): Int {
        return metadata.getInt(key, defaultValue)
    }
}
