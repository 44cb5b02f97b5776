/*
 * Stateless byte-level helpers: hashing through MessageDigest, AES encryption keyed directly by a
 * string's bytes, and rebuilding a string whose characters were moved to positions given by hex
 * digits. sha1 delegates to digest2, and the other methods stand alone in any order.
 */
package app.crypto

import android.util.SparseArray
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.SecretKeySpec

class CryptoUtils {
    companion object {
        const val SEED_A = "dHMmyMymdyHy"
        const val SEED_B = "SGbSnahAMlAA"
        const val CODE_A = 0x6390
        const val CODE_B = 0x241A
        const val CODE_C = 0x785B
    }

    @Throws(NoSuchAlgorithmException::class)
    fun digest2(input: ByteArray, algorithm: String): ByteArray {
        // A new MessageDigest is created per call, so calls share no state; an unknown algorithm
        // name throws NoSuchAlgorithmException.
        val digest = MessageDigest.getInstance(algorithm)
        digest.update(input)
        val h = digest.digest()

        return h
    }

    @Throws(NoSuchAlgorithmException::class)
    fun sha1(userAgent: String?): ByteArray? {
        // Null input returns null instead of being hashed.
        if (userAgent == null) return null
        return digest2(userAgent.toByteArray(), "SHA1")
    }

    @Throws(
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class,
        InvalidKeyException::class,
        IllegalBlockSizeException::class,
        BadPaddingException::class
    )
    fun encryptAes( plain: ByteArray, userKey: String ): ByteArray {
        val seed: String = userKey
        // The key is the UTF-8 bytes of userKey, so it must be 16, 24 or 32 bytes long or init
        // throws InvalidKeyException.
        val key = SecretKeySpec(seed.toByteArray(), "AES")

        val cipher: Cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)

        // PKCS5 padding rounds up to the next 16-byte block: 5 bytes in gives 16 out, and 16 in
        // gives 32.
        val ciphertext = cipher.doFinal(plain)

        return ciphertext
    }

    // Each hex digit of charSet gives the target position of the character of value at the same index.
    fun unshuffle( value: String, charSet: String? ): String? {
        if (charSet == null) {
            return null
        }

        val length = charSet.length
        val map: SparseArray<String?> = SparseArray()

        run {
            var start = 0
            while (start < length) {
                // Example: value "abc" with charSet "201" maps 2 to a, 0 to b and 1 to c, giving
                // "bca"; a repeated digit keeps the last character, and an unfilled slot appends
                // "null".
                val pos = charSet.substring(start, start + 1).toInt(16)
                map.put(pos, value.substring(start, start + 1))
                ++start
            }
        }

        val sb = StringBuilder()

        for (i in 0..<length) {
            sb.append(map.get(i))
        }

        return sb.toString()
    }
}
