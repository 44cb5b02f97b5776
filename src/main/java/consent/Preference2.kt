/*
 * Declares a read-only typed preference and factory methods that wrap IntPreference,
 * StringPreference and BooleanPreference, passing key, default, flags and mode straight through;
 * the two annotations only mark which constants belong in the int parameters.
 */
package consent

import ads.internal.support.BooleanPreference
import ads.internal.support.IntPreference
import ads.internal.support.StringPreference

interface Preference2<out T> {

    companion object {
        @JvmStatic
        fun createIntPreference(key: String, defaultValue: Int, @FlagsDef flags: Int, @ModeDef mode: Int): Preference2<Int> {
            return IntPreference(key, defaultValue, flags, mode)
        }

        @JvmStatic
        fun createStringPreference(key: String, defaultValue: String, @FlagsDef flags: Int, @ModeDef mode: Int): Preference2<String> {
            return StringPreference(key, defaultValue, flags, mode)
        }

        @JvmStatic
        fun createBooleanPreference(key: String, defaultValue: Boolean, @FlagsDef flags: Int, @ModeDef mode: Int): Preference2<Boolean> {
            return BooleanPreference(key, defaultValue, flags, mode)
        }
    }

    @Retention(AnnotationRetention.RUNTIME)
    annotation class FlagsDef {

        companion object {
            /**
             * Each flag is a distinct bit, so flags combine with or, e.g. FLAG_A or FLAG_C gives
             * 5.
             */
            const val FLAG_A = 1 shl 0
            const val FLAG_B = 1 shl 1
            const val FLAG_C = 1 shl 2
        }
    }

    @Retention(AnnotationRetention.RUNTIME)
    annotation class ModeDef {

        companion object {
            const val MODE_ONE = 1
            const val MODE_TWO = 2
            const val MODE_THREE = 3
            const val MODE_NONE = -1
        }
    }


    /**
     * Declared to throw IllegalStateException, so Java callers must handle it.
     */
    @get:Throws(IllegalStateException::class)
    val value: T

}
