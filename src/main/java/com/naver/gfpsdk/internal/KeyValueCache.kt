package com.naver.gfpsdk.internal

import android.content.Context
import android.content.SharedPreferences

/**
 * The SDK's persistent key-value cache (e.g. the last initialization response), kept in the
 * application's private preferences.
 */
internal object KeyValueCache {
    private const val PREFERENCES_NAME = "com.naver.gfpsdk.cache"

    private val preferences: SharedPreferences
        get() = InternalGfpSdk.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun getString(key: String): String? = preferences.getString(key, null)

    fun putString(key: String, value: String): Boolean = preferences.edit().putString(key, value).commit()

    fun remove(key: String): Boolean = preferences.edit().remove(key).commit()
}
