package ads.preference

import ads.internal.support.BooleanPreference
import ads.internal.support.StringPreference
import androidx.annotation.IntDef

/**
 * A setting of the ads SDK read from the sources its flag mask names (1 manifest metadata,
 * 2 shared preferences, 4 extras); the mode says when a read value is stored.
 */
interface Preference<T> {
    val value: T

    @IntDef(flag = true, value = [1, 2, 4])
    @Retention(AnnotationRetention.SOURCE)
    annotation class FlagMask

    @IntDef(-1, 1, 2, 3)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Mode

    companion object {
        fun createStringPreference(key: String, defaultValue: String, @FlagMask sources: Int, @Mode mode: Int): Preference<String> =
            StringPreference(key, defaultValue, sources, mode)

        fun createBooleanPreference(key: String, defaultValue: Boolean, @FlagMask sources: Int, @Mode mode: Int): Preference<Boolean> =
            BooleanPreference(key, defaultValue, sources, mode)
    }
}
