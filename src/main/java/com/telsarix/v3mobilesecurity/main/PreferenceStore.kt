/*
 * Provides static helpers over one SharedPreferences file, named from the package name plus
 * "_preferences" and opened in private mode. Getters return the caller's default when the context
 * or key is null. Setters write through a fresh editor with apply() and return false only when the
 * context or key is null. The add, toggle and compare methods read the current value, derive a new
 * one, and store it in a single apply. The short aliases forward to these methods unchanged.
 */
package com.telsarix.v3mobilesecurity.main

import android.content.Context
import android.content.SharedPreferences

@Suppress("unused")
class PreferenceStore {

    companion object {

        /**
         * Filled by prefsFileName on first use and reused for every later call in the process.
         */
        private var prefsName: String = ""

        // Default preferences file name, cached after the first lookup
        private fun prefsFileName(context: Context): String {
            // The name depends only on the package name, so the value cached from the first
            // context holds for all later ones; for package "com.x" it is "com.x_preferences".
            if (prefsName.isEmpty())
                prefsName = context.packageName + "_preferences"
            return prefsName
        }

        /** Callers reach these helpers also as PreferenceStore.impl and under other names. */
        val impl get() = this
        /**
         * Each alias forwards its arguments unchanged, so null handling and return values match
         * the target method.
         */
        @JvmStatic fun getPrefs(context: Context) = getPreferences(context)
        @JvmStatic fun getEditor(context: Context) = edit(context)
        @JvmStatic fun putBool(context: Context?, key: String?, value: Boolean) = putBoolean(context, key, value)
        @JvmStatic fun setBoolean(context: Context?, key: String?, value: Boolean) = putBoolean(context, key, value)
        @JvmStatic fun setLong(context: Context?, key: String?, value: Long) = putLong(context, key, value)
        @JvmStatic fun getBooleanFromPreference(context: Context?, key: String?, defaultValue: Boolean) = getBoolean(context, key, defaultValue)
        @JvmStatic fun getBool(context: Context?, key: String?, defaultValue: Boolean) = getBoolean(context, key, defaultValue)
        @JvmStatic fun getLongValue(context: Context?, key: String?, defaultValue: Long) = getLong(context, key, defaultValue)

        @JvmStatic
        fun addFloat(context: Context?, key: String?, defaultValue: Float, delta: Float): Float {
            context ?: return defaultValue
            key ?: return defaultValue
            val pref = getPreferences(context)
            val prefEdit = edit(context)
            // If 1.5 is stored and delta is 0.5, then 2.0 is stored and returned. If the key is
            // absent, defaultValue plus delta is stored.
            val newValue = pref.getFloat(key, defaultValue) + delta
            prefEdit.putFloat(key, newValue).apply()
            return newValue
        }

        @JvmStatic
        fun addInt(context: Context?, key: String?, defaultValue: Int, delta: Int): Int {
            context ?: return defaultValue
            key ?: return defaultValue
            val pref = getPreferences(context)
            val prefEdit = edit(context)
            // Int addition wraps around, so a stored Int.MAX_VALUE plus 1 stores and returns
            // Int.MIN_VALUE; Long behaves the same in addLong.
            val newValue = pref.getInt(key, defaultValue) + delta
            prefEdit.putInt(key, newValue).apply()
            return newValue
        }

        @JvmStatic
        fun addLong(context: Context?, key: String?, defaultValue: Long, delta: Long): Long {
            context ?: return defaultValue
            key ?: return defaultValue
            val pref = getPreferences(context)
            val prefEdit = edit(context)
            val newValue = pref.getLong(key, defaultValue) + delta
            prefEdit.putLong(key, newValue).apply()
            return newValue
        }

        @JvmStatic
        fun contains(context: Context?, key: String?): Boolean {
            context ?: return false
            // An empty key also yields false here, while the getters pass an empty key through to
            // SharedPreferences.
            return if (key.isNullOrEmpty()) false else getPreferences(context).contains(key)
        }

        @JvmStatic
        fun edit(context: Context): SharedPreferences.Editor = getPreferences(context).edit()

        @JvmStatic
        fun getPreferences(context: Context): SharedPreferences {
            val preferences: SharedPreferences
            val preferenceName = prefsFileName(context)
            preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
            return preferences
        }

        @JvmStatic
        fun getFloat(context: Context?, key: String?, defaultValue: Float): Float {
            context ?: return defaultValue
            key ?: return defaultValue
            // SharedPreferences throws ClassCastException when the key holds a value of another
            // type; the same applies to every typed getter here.
            return getPreferences(context).getFloat(key, defaultValue)
        }

        @JvmStatic
        fun getInt(context: Context?, key: String?, defaultValue: Int): Int {
            context ?: return defaultValue
            key ?: return defaultValue
            return getPreferences(context).getInt(key, defaultValue)
        }

        @JvmStatic
        fun getLong(context: Context?, key: String?, defaultValue: Long): Long {
            context ?: return defaultValue
            key ?: return defaultValue
            return getPreferences(context).getLong(key, defaultValue)
        }

        @JvmStatic
        fun getString(context: Context?, key: String?, defaultValue: String?): String? {
            context ?: return defaultValue
            key ?: return defaultValue
            return getPreferences(context).getString(key, defaultValue)
        }

        @JvmStatic
        fun getBoolean(context: Context?, key: String?, defaultValue: Boolean): Boolean {
            context ?: return defaultValue
            key ?: return defaultValue
            return getPreferences(context).getBoolean(key, defaultValue)
        }

        @JvmStatic
        fun getStringSet(
            context: Context?,
            key: String?,
            defaultValue: Set<String>?,
        ): Set<String>? {
            context ?: return defaultValue
            key ?: return defaultValue
            return getPreferences(context).getStringSet(key, defaultValue)
        }

        @JvmStatic
        fun remove(context: Context?, vararg key: String?): Boolean {
            context ?: return false
            // An empty key list returns false. A list containing only nulls still applies an empty
            // edit and returns true.
            if (key.isEmpty()) return false

            val prefEdit: SharedPreferences.Editor = edit(context)
            for (e in key) {
                e ?: continue
                prefEdit.remove(e)
            }
            prefEdit.apply()
            return true
        }

        @JvmStatic
        fun putFloat(context: Context?, key: String?, value: Float): Boolean {
            context ?: return false
            key ?: return false
            val prefEdit: SharedPreferences.Editor = edit(context)
            prefEdit.putFloat(key, value).apply()
            return true
        }

        @JvmStatic
        fun putInt(context: Context?, key: String?, value: Int): Boolean {
            context ?: return false
            key ?: return false
            val prefEdit: SharedPreferences.Editor = edit(context)
            prefEdit.putInt(key, value).apply()
            return true
        }

        @JvmStatic
        fun putLong(context: Context?, key: String?, value: Long): Boolean {
            context ?: return false
            key ?: return false
            val prefEdit: SharedPreferences.Editor = edit(context)
            prefEdit.putLong(key, value).apply()
            return true
        }

        @JvmStatic
        fun putString(context: Context?, key: String?, value: String?): Boolean {
            context ?: return false
            key ?: return false
            val prefEdit: SharedPreferences.Editor = edit(context)
            // A null value removes the key, as SharedPreferences treats null as removal;
            // putStringSet behaves the same.
            prefEdit.putString(key, value).apply()
            return true
        }

        @JvmStatic
        fun putBoolean(context: Context?, key: String?, value: Boolean): Boolean {
            context ?: return false
            key ?: return false
            edit(context).putBoolean(key, value).apply()
            return true
        }

        @JvmStatic
        fun putStringSet(context: Context?, key: String?, value: Set<String>?): Boolean {
            context ?: return false
            key ?: return false
            edit(context).putStringSet(key, value).apply()
            return true
        }

        @JvmStatic
        fun toggleBoolean(context: Context?, key: String?, defaultValue: Boolean): Boolean {
            context ?: return defaultValue
            key ?: return defaultValue
            val pref = getPreferences(context)
            val prefEdit = edit(context)
            // If the key is absent and the default is false, true is stored and returned.
            val finalValue = !pref.getBoolean(key, defaultValue)
            prefEdit.putBoolean(key, finalValue).apply()
            return finalValue
        }

        // Flips the stored value only when it equals the expected one; returns whether it was flipped
        @JvmStatic
        fun compareAndToggle(
            context: Context?,
            key: String?,
            defaultValue: Boolean,
            expected: Boolean,
        ): Boolean {
            // When the context or key is null, defaultValue is returned rather than a flip result,
            // so true here does not mean anything was written.
            context ?: return defaultValue
            key ?: return defaultValue

            val pref = getPreferences(context)
            val prefEdit = edit(context)
            var result = false
            val oldValue = pref.getBoolean(key, defaultValue)
            // If the key is absent, the default is true and expected is true, then false is stored
            // and true returned. With expected false, nothing is written and false is returned.
            if (oldValue == expected) {
                result = true
                prefEdit.putBoolean(key, !oldValue).apply()
            }

            return result
        }
    }
}
