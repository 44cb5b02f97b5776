/*
 * Builds a two-string request key from device data: computeRn mixes a SHA-1 hex digest of the
 * ANDROID_ID, taken from getClientKey, with a formatted date string, and computeMd AES-encrypts a
 * RequestInfo JSON using the first 32 characters of that result as key text. generateKeyPair must
 * run computeRn first because computeMd depends on its output. Hashing and encryption errors are
 * caught and become null, and a null MD makes the whole pair null.
 */
package com.telsarix.msgclient

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Base64
import app.crypto.CryptoUtils
import app.report.RequestInfo

/**
 * Utility class to generate a request key pair.
 */
class ClientKeyUtil {

    private fun getClientKey(context: Context): String? {
        val ating = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        return try {
            val hashBytes = CryptoUtils().sha1(ating)
            if (hashBytes != null) DeviceUtils().toHexString(hashBytes) else null
        } catch (e: Exception) {
            logMessage("getClientKey, exception: $e")
            null
        }
    }

    private fun computeMd(context: Context, key: String, hashedIdentifier: String?): String? {
        val requestInfo = RequestInfo(DeviceUtils().getNetworkOperator(context), Build.VERSION.RELEASE, DeviceUtils().getDeviceModel(false), hashedIdentifier, null)
        logMessage("getMD, generated info: " + requestInfo.toJson())
        return try {
            // A key string shorter than 32 characters makes substring throw, which the catch below
            // turns into a null MD.
            val keyPart = key.substring(0,32)
            val encryptedBytes = CryptoUtils().encryptAes(requestInfo.toJson().toByteArray(Charsets.UTF_8), keyPart)
            // URL_SAFE alone, without NO_WRAP, keeps Android's line wrapping and trailing newline
            // in the encoded output.
            Base64.encodeToString(encryptedBytes, Base64.URL_SAFE)
        } catch (e: Exception) {
            logMessage("getMD, exception: $e")
            null
        }
    }

    private fun computeRn(context: Context): String {
        var clientKey = getClientKey(context)
        val value1 = String.format("%x", 30811)
        val value2 = String.format("%x", 9242)
        val value3 = String.format("%x", 25488)
        val salt = "$value1$value2$value3"
        val unshuffled = CryptoUtils().unshuffle("dHMmyMymdyHy", salt)
        // A null pattern gives length 0, so the loop below is skipped and the result is the whole
        // client key.
        val length = unshuffled?.length ?: 0
        val dateStr = DeviceUtils().formatDate(unshuffled)
        if (clientKey.isNullOrEmpty()) {
            logMessage("getRN, error clientKey: null or empty")
            clientKey = "0000000000000000000000000000000000000000"
        }
        var result = ""
        var count = 0
        // Interleaves four characters of the client key with two characters of dateStr
        while (count < length) {
            // Each pass takes clientKey[2*count, 2*count+4) and dateStr[count, count+2); with
            // length 4 the order is key 0..3, date 0..1, key 4..7, date 2..3. The key needs at
            // least 2*length characters and dateStr at least length, or substring throws out of
            // generateKeyPair uncaught.
            val part = clientKey.substring(count * 2, count * 2 + 4)
            result += part
            result += dateStr.substring(count, count + 2)
            count += 2
        }
        // Appends the rest of the key, so every key character appears exactly once and in its
        // original order.
        result += clientKey.substring(length * 2)
        return result
    }

    // Logging is disabled.
    private fun logMessage(message: String) {
    }

    /**
     * Generate a pair of RN and MD.
     *  - RN: the client key interleaved with a derived string.
     *  - MD: encryption of RequestInfo, Base64 encoded.
     */
    fun generateKeyPair(context: Context?, other: String?): Pair<String, String>? {
        if (context == null) {
            return null
        }
        var key: Pair<String, String>? = null
        val rn = computeRn(context)
        val md = computeMd(context, rn, other)
        if (md != null) {
            key = Pair(rn, md)
        }
        return key
    }
}
