/*
 * Holds an email address with its registration time, and turns it into text and back through JSON,
 * AES-GCM encryption under the KEY_ALIAS keystore key, and Base64. decrypt undoes encrypt step by
 * step in reverse order. Both catch every exception, log it and return null or an empty string.
 * sha1Digest hashes the plain JSON, so every serialized field, lastChecked included, changes the
 * digest.
 */
package com.telsarix.v3mobilesecurity.ixrolix.data

import android.util.Base64
import com.telsarix.v3mobilesecurity.auth.CryptoUtils
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.google.gson.Gson

class IxroLixEmail(var email: String, var registeredMillis: Long) {
    companion object {
        const val KEY_ALIAS = "key-soda-ixrolix"

        /**
         * Returns null when the key is unavailable, when AES-GCM decryption gives null, or when
         * Base64 or JSON parsing throws.
         */
        fun decrypt(base64: String): IxroLixEmail? {
            try {
                return CryptoUtils.getOrCreateKey(KEY_ALIAS)?.let {
                    val encrypted = base64.toByteArray(Charsets.UTF_8)
                    val decoded = Base64.decode(encrypted, Base64.NO_WRAP)
                    CryptoUtils.decryptAesGcm(decoded, it)?.let { decrypted ->
                        val json = String(decrypted, Charsets.UTF_8)
                        Gson().fromJson(json, IxroLixEmail::class.java)
                    }
                }
            } catch (e: Exception) {
                VmdLogger.logger.error(e.message.toString(), e)
            }

            return null
        }
    }

    /**
     * Set to the creation time and serialized with the other fields, so it is encrypted and also
     * feeds sha1Digest.
     */
    var lastChecked = System.currentTimeMillis()

    /**
     * An empty string means failure; IxroLixStore.setTargetEmail checks for it.
     */
    fun encrypt(): String {
        try {
            val json = Gson().toJson(this)
            return CryptoUtils.getOrCreateKey(KEY_ALIAS)?.let {
                val utf8 = json.toByteArray(Charsets.UTF_8)
                val encrypted = CryptoUtils.encryptAesGcm(utf8, it)
                encrypted?.let { result->
                    val encoded = Base64.encode(result, Base64.NO_WRAP)
                    String(encoded, Charsets.UTF_8)
                } ?: ""
            } ?: ""
        } catch (e: Exception) {
            VmdLogger.logger.error(e.message.toString(), e)
        }

        return ""
    }

    fun sha1Digest(): String {
        return CryptoUtils.sha1Hex(Gson().toJson(this))
    }
}
