package com.telsarix.v3mobilesecurity.contacts.utils

import java.nio.charset.Charset

/**
 * Minimal QuotedPrintable codec implementation.
 */
class QuotedPrintableCodec {

    /**
     * Decode the [data] string using the [charset] string as the encoding.
     */
    fun decode(data: String, charset: String): String {
        // Expects input made only of =XX hex pairs. Example: "=C3=A9" splits to [C3, A9], which
        // decode to "é" in UTF-8.
        val characters = data.split("=").filter { it.isNotEmpty() }
        val bytes = ByteArray(characters.size)
        var i = 0
        for (numb in characters) {
            bytes[i++] = numb.toInt(16).toByte()
        }
        return String(bytes, Charset.forName(charset))
    }

    /**
     * Encode the [data] string using the Quoted-Printable specification.
     */
    fun encode(data: String): String {
        val sb = StringBuilder()
        // Every byte is escaped, even plain ASCII: "A" becomes "=41".
        for (c in data.toByteArray()) {
            var t = c.toInt()
            // Bytes are signed, so adding 256 maps -128..-1 to 128..255. Example: -61 becomes 195,
            // written as "=C3".
            if (t < 0) {
                t += 256
                sb.append(String.format("=%02X", t))
            } else {
                sb.append(String.format("=%02X", c))
            }
        }
        return sb.toString()
    }
}
