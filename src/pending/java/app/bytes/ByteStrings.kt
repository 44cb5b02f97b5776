/*
 * Converts between kotlinx-io ByteString and ByteArray for callers through two helpers.
 */
package app.bytes

import kotlinx.io.bytestring.ByteString

@Keep2
internal object ByteStrings {
    fun useBytes(byteString: ByteString, block: (ByteArray) -> Unit) = block(byteString.g())

    fun fromBytes(array: ByteArray): ByteString = ByteString.P.b(array)
}
