/*
 * Compares the last data.size bytes of a copy of this source with data, returning true only on an
 * exact match.
 */
package app.zlib

import kotlinx.io.Source
import kotlinx.io.readByteArray
import io.ktor.utils.io.core.discard
import io.ktor.utils.io.core.remaining
import io.ktor.utils.io.core.copy

internal infix fun Source.endsWith(data: ByteArray): Boolean {
    val p = copy()
    p.discard(p.remaining - data.size)
    return p.readByteArray().contentEquals(data)
}
