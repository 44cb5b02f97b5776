/*
 * Pairs a KeyStore with a BigInteger serial number; equality and hashing use both fields.
 */
package cert

import java.math.BigInteger
import java.security.KeyStore

data class KeyStoreData(
    val keyStore: KeyStore, val serialNumber: BigInteger
) {

    override fun toString(): String {
        return "TalvoBexKeyStoreData(keyStore=$keyStore, serialNumber=$serialNumber)"
    }
}
