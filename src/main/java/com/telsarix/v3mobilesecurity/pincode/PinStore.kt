/*
 * Stores a PIN as a SHA-256 hex hash, with its length, in private SharedPreferences, along with a
 * length check flag. A PIN is verified by hashing the candidate and comparing it with the stored
 * hash, so the plain PIN is never written. The allowed length is 4 to 16 characters, inclusive.
 */
package com.telsarix.v3mobilesecurity.pincode

import android.content.Context
import androidx.core.content.edit
import com.telsarix.v3mobilesecurity.auth.CryptoUtils
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLabels

class PinStore {
    companion object {
        private const val MIN_LENGTH = 4
        private const val MAX_LENGTH = 16

        val maxLength: Int
            get() = MAX_LENGTH

        val minLength: Int
            get() = MIN_LENGTH
    }

    private val PREFS_NAME = "pcs"
    private val KEY_PIN_LENGTH = "pcs_len"
    private val KEY_LENGTH_CHECK = "pcs_len_check"

    // The hash is stored under a key equal to the preferences file name.
    private fun getStoredHash(context: Context): String? =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(PREFS_NAME, null)

    /**
     * With no stored hash this returns false. A null hash result for the candidate never equals
     * the stored hash.
     */
    fun verifyPin(context: Context, pinCode: String): Boolean {
        val hash = getStoredHash(context) ?: return false
        return hash == CryptoUtils.sha256Hex(pinCode)
    }

    fun hasPin(context: Context) = getStoredHash(context) != null

    /**
     * For example, "123" and a 17-character PIN fail, while "1234" passes and sends an analytics
     * event with value "4".
     */
    fun validateLength(context: Context, pinCode: String): Boolean {
        if (pinCode.isEmpty()) return false
        val length = pinCode.length

        if (length >= MIN_LENGTH && length <= MAX_LENGTH) {
            AnalyticsLabels()
                .pinCode
                .pinCodeSetting
                .pinCodeLength
                .withValue(length.toString())
                .send(context)
            return true
        }
        return false
    }

    fun savePin(context: Context, pinCode: String) {
        if (pinCode.isEmpty()) return
        // If hashing gives null, nothing is written and the earlier PIN stays in place.
        val hash = CryptoUtils.sha256Hex(pinCode) ?: return
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit {
            putString(PREFS_NAME, hash)
            // The length is written in the same edit, so getStoredLength returns -1 only when no
            // PIN was ever saved.
            putInt(KEY_PIN_LENGTH, pinCode.length)
        }
    }

    fun getStoredLength(context: Context): Int =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_PIN_LENGTH, -1)

    fun setLengthCheckEnabled(context: Context, enabled: Boolean) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit { putBoolean(KEY_LENGTH_CHECK, enabled) }
    }

    /**
     * The flag is false until setLengthCheckEnabled has stored a value.
     */
    fun isLengthCheckEnabled(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getBoolean(KEY_LENGTH_CHECK, false)
    }
}
