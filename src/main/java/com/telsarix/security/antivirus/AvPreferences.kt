/*
 * Null-tolerant helpers over one private SharedPreferences file named "antivirus_preferences".
 * Getters return the caller's default when the context or key is null, and putters return false in
 * that case. Every write goes through apply(), so it is queued and not confirmed on return. The
 * increment and toggle helpers do a read, then a separate edit, so concurrent callers on the same
 * key can overwrite each other.
 */
package com.telsarix.security.antivirus

import android.content.Context
import android.content.SharedPreferences

object AvPreferences {

    fun getPreferences(ctx: Context?): SharedPreferences? {
        return if (ctx == null) null else ctx.getSharedPreferences("antivirus_preferences", Context.MODE_PRIVATE)
    }

    fun edit(ctx: Context?): SharedPreferences.Editor? {
        // getPreferences already maps a null context to null; this check only returns early.
        return if (ctx == null) null else getPreferences(ctx)?.edit()
    }

    // *** 타입별 get ***
    fun getString(ctx: Context?, key: String?, def: String?): String? {
        return if (ctx == null || key == null) def else getPreferences(ctx)?.getString(key, def)
    }

    fun getStringSet(ctx: Context?, key: String?, def: Set<String>?): Set<String>? {
        return if (ctx == null || key == null) def else getPreferences(ctx)?.getStringSet(key, def)
    }

    fun getInt(ctx: Context?, key: String?, def: Int): Int {
        // The trailing ?: def covers the nullable result of getPreferences, so the function always
        // returns a non-null Int.
        return if (ctx == null || key == null) def else getPreferences(ctx)?.getInt(key, def) ?: def
    }

    fun getLong(ctx: Context?, key: String?, def: Long): Long {
        return if (ctx == null || key == null) def else getPreferences(ctx)?.getLong(key, def) ?: def
    }

    fun getFloat(ctx: Context?, key: String?, def: Float): Float {
        return if (ctx == null || key == null) def else getPreferences(ctx)?.getFloat(key, def) ?: def
    }

    fun getBoolean(ctx: Context?, key: String?, def: Boolean): Boolean {
        return if (ctx == null || key == null) def else getPreferences(ctx)?.getBoolean(key, def) ?: def
    }

    // *** 타입별 put ***
    fun putString(ctx: Context?, key: String?, value: String?): Boolean {
        // Returning true means only that ctx and key were non-null. With apply(), a later disk
        // failure is not reported here.
        if (ctx == null || key == null) return false
        // Per the SharedPreferences contract, putting a null value removes the key rather than
        // storing null.
        edit(ctx)?.putString(key, value)?.apply()
        return true
    }

    fun putStringSet(ctx: Context?, key: String?, value: Set<String>?): Boolean {
        if (ctx == null || key == null) return false
        edit(ctx)?.putStringSet(key, value)?.apply()
        return true
    }

    fun putInt(ctx: Context?, key: String?, value: Int): Boolean {
        if (ctx == null || key == null) return false
        edit(ctx)?.putInt(key, value)?.apply()
        return true
    }

    fun putLong(ctx: Context?, key: String?, value: Long): Boolean {
        if (ctx == null || key == null) return false
        edit(ctx)?.putLong(key, value)?.apply()
        return true
    }

    fun putFloat(ctx: Context?, key: String?, value: Float): Boolean {
        if (ctx == null || key == null) return false
        edit(ctx)?.putFloat(key, value)?.apply()
        return true
    }

    fun putBoolean(ctx: Context?, key: String?, value: Boolean): Boolean {
        if (ctx == null || key == null) return false
        edit(ctx)?.putBoolean(key, value)?.apply()
        return true
    }

    // *** increment ***
    fun incrementInt(ctx: Context?, key: String?, def: Int, amount: Int): Int {
        if (ctx == null || key == null) return def
        val pref = getPreferences(ctx)
        // Example: key absent, def=5, amount=2 gives 7, which is both stored and returned. With a
        // null ctx, def comes back without the amount added and nothing is written.
        var value = pref?.getInt(key, def) ?: def
        value += amount
        pref?.edit()?.putInt(key, value)?.apply()
        return value
    }

    fun incrementLong(ctx: Context?, key: String?, def: Long, amount: Long): Long {
        if (ctx == null || key == null) return def
        val pref = getPreferences(ctx)
        var value = pref?.getLong(key, def) ?: def
        value += amount
        pref?.edit()?.putLong(key, value)?.apply()
        return value
    }

    fun incrementFloat(ctx: Context?, key: String?, def: Float, amount: Float): Float {
        if (ctx == null || key == null) return def
        val pref = getPreferences(ctx)
        var value = pref?.getFloat(key, def) ?: def
        value += amount
        pref?.edit()?.putFloat(key, value)?.apply()
        return value
    }

    // *** boolean toggle, flip ***
    fun toggleBoolean(ctx: Context?, key: String?, def: Boolean): Boolean {
        if (ctx == null || key == null) return def
        val pref = getPreferences(ctx)
        // Example: key absent, def=false gives true, which is written and returned; the next call
        // gives false.
        var value = pref?.getBoolean(key, def) ?: def
        value = !value
        pref?.edit()?.putBoolean(key, value)?.apply()
        return value
    }

    /**
     * Returns whether a flip happened, not the new value. With stored true and equalsTo=true, it
     * writes false and returns true; with stored false, it makes no write and returns false.
     */
    fun flipBooleanIfEquals(ctx: Context?, key: String?, def: Boolean, equalsTo: Boolean): Boolean {
        if (ctx == null || key == null) return def
        val pref = getPreferences(ctx)
        var value = pref?.getBoolean(key, def) ?: def
        if (value == equalsTo) {
            value = !value
            pref?.edit()?.putBoolean(key, value)?.apply()
            return true
        }
        return false
    }

    // *** key 관리 ***
    fun removeKeys(ctx: Context?, vararg keys: String): Boolean {
        // All keys are removed in one editor and committed by a single apply(); an empty vararg
        // returns false and writes nothing.
        if (ctx == null || keys.isEmpty()) return false
        val editor = edit(ctx)
        for (key in keys) {
            editor?.remove(key)
        }
        editor?.apply()
        return true
    }

    fun containsKey(ctx: Context?, key: String?): Boolean {
        // An empty key is rejected like a null one and yields false without touching the file.
        if (ctx == null || key == null || key.isEmpty()) return false
        return getPreferences(ctx)?.contains(key) ?: false
    }
}
