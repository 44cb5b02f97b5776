/*
 * Hashes a string's UTF-8 bytes with SHA-1 and returns the digest as 40 lowercase hex characters.
 */
package app.brirenor

import java.security.MessageDigest

object Sha1Hasher {

    fun sha1Hex(input: String): String {
        val bytes = input.toByteArray(Charsets.UTF_8)
        val digest = MessageDigest.getInstance("SHA-1").digest(bytes)
        return digest.joinToString("") { String.format("%02x", it) }
    }
}
