/*
 * Pairs a hash with a signature algorithm, with an optional OID, and derives a combined name.
 */
package tls

import io.ktor.network.tls.OID
import io.ktor.network.tls.extensions.HashAlgorithm
import io.ktor.network.tls.extensions.SignatureAlgorithm

data class HashAndSign internal constructor(
    val hash: HashAlgorithm,
    val sign: SignatureAlgorithm,
    val oid: OID? = null
) {

    /**
     * Declared in the body, so it is left out of equals and hashCode; SHA256 with RSA gives
     * "SHA256withRSA".
     */
    val name = hash.name + "with" + sign.name

    override fun toString(): String {
        return "HashAndSign(hash=$hash, sign=$sign, oid=$oid)"
    }

    companion object

}
