package app.zlib

import kotlinx.io.Source
import kotlinx.io.readByteArray
import packets.discard
import packets.remaining
import packets.snapshot

/**
 * True when the last data.size bytes equal data. The bytes are read from the snapshot p, not from
 * the receiver.
 */
internal infix fun Source.endsWith(data: ByteArray): Boolean {
    val p = snapshot()
    p.discard(p.remaining() - data.size)
    return p.readByteArray().contentEquals(data)
}
