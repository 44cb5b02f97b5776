/*
 * Keeps one private Bundle and exposes typed get and put methods that each reach it under the
 * store's monitor, so calls from several threads never interleave on it. The getBoolean, getInt
 * and getLong forms forward to their ...Or siblings with a false or zero default.
 */
package com.naver.ads.util

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

class BundleStore {
    private val bundle: Bundle = Bundle()

    constructor()

    /**
     * Gives false both for a missing key and for a key holding a non-Boolean value, because Bundle
     * getters fall back to the default on a type mismatch.
     */
    fun getBoolean(key: String): Boolean {
        return getBooleanOr(key)
    }

    @Synchronized
    fun getBooleanOr(key: String, def: Boolean = false): Boolean {
        return bundle.getBoolean(key, def)
    }

    fun getInt(key: String): Int {
        return getIntOr(key)
    }

    @Synchronized
    fun getIntOr(key: String, def: Int = 0): Int {
        return bundle.getInt(key, def)
    }

    fun getLong(key: String): Long {
        return getLongOr(key)
    }

    @Synchronized
    fun getLongOr(key: String, def: Long = 0L): Long {
        return bundle.getLong(key, def)
    }

    @Synchronized
    fun <T : Parcelable> getParcelable(key: String): T? {
        return bundle.getParcelable(key)
    }

    @Synchronized
    fun getSerializable(key: String): Serializable? {
        return bundle.getSerializable(key)
    }

    @Synchronized
    fun getString(key: String): String? {
        return bundle.getString(key)
    }

    @Synchronized
    fun getStringOr(key: String, defaultValue: String): String? {
        // Falls back to defaultValue when the key is missing, mapped to null, or holds a
        // non-String value.
        return bundle.getString(key, defaultValue)
    }

    @Synchronized
    fun getStringArray(key: String): Array<String?>? {
        return bundle.getStringArray(key)
    }

    @Synchronized
    fun getStringArrayList(key: String): ArrayList<String?>? {
        return bundle.getStringArrayList(key)
    }

    @Synchronized
    fun putBoolean(key: String, value: Boolean) {
        bundle.putBoolean(key, value)
    }

    @Synchronized
    fun putInt(key: String, value: Int) {
        bundle.putInt(key, value)
    }

    @Synchronized
    fun putLong(key: String, value: Long) {
        bundle.putLong(key, value)
    }

    @Synchronized
    fun putParcelable(key: String, value: Parcelable?) {
        bundle.putParcelable(key, value)
    }

    @Synchronized
    fun putSerializable(key: String, value: Serializable?) {
        bundle.putSerializable(key, value)
    }

    @Synchronized
    fun putString(key: String, value: String?) {
        bundle.putString(key, value)
    }

    @Synchronized
    fun putStringArray(key: String, value: Array<out String?>?) {
        bundle.putStringArray(key, value)
    }

    @Synchronized
    fun putStringArrayList(key: String, value: ArrayList<String?>?) {
        bundle.putStringArrayList(key, value)
    }

    @Synchronized
    fun replaceAll(bundle: Bundle) {
        // Clearing before putAll drops keys that the new bundle lacks, which putAll alone would
        // keep. Both steps run under one lock, so no reader sees a half-replaced store.
        this.bundle.clear()
        this.bundle.putAll(bundle)
    }

    @Synchronized
    fun toBundle(): Bundle {
        // Hands out a new Bundle built from the current mappings, so callers can add or remove
        // keys on it without changing this store or going around its lock.
        return Bundle(bundle)
    }
}
