package com.telsarix.v3mobilesecurity.contacts.utils

import java.io.ByteArrayOutputStream
import java.nio.charset.Charset

/**
 * Minimal QuotedPrintable codec implementation.
 */
class QuotedPrintableCodec {

    /**
     * Decode the [data] string using the [charset] string as the encoding.
     */
    fun decode(data: String, charset: String): String {
        // Decodes =XX hex pairs, drops soft line breaks and keeps other characters as they are.
        // Example: "=C3=A9" decodes to the bytes C3 A9, which decode to "é" in UTF-8.
        val cs = Charset.forName(charset)
        val out = ByteArrayOutputStream()
        var i = 0
        while (i < data.length) {
            val c = data[i]
            when {
                c != '=' -> { out.write(c.toString().toByteArray(cs)); i++ }
                i + 1 == data.length -> i++
                data.startsWith("\r\n", i + 1) -> i += 3
                data.startsWith("\n", i + 1) -> i += 2
                else -> {
                    val hex = if (i + 2 < data.length) data.substring(i + 1, i + 3) else ""
                    if (hex.length == 2 && hex.all { Character.digit(it, 16) >= 0 }) {
                        out.write(hex.toInt(16)); i += 3
                    } else {
                        out.write('='.code); i++
                    }
                }
            }
        }
        return String(out.toByteArray(), cs)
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
