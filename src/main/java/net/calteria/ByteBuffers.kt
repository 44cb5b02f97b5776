/*
 * Copies a heap buffer's first limit bytes, starting at its array offset, into a new wrapped
 * array.
 */
package net.calteria

import java.nio.ByteBuffer

object ByteBuffers {

    fun copy(buffer: ByteBuffer): ByteBuffer {
        val data = ByteArray(buffer.limit())
        System.arraycopy(buffer.array(), buffer.arrayOffset(), data, 0, buffer.limit())
        return ByteBuffer.wrap(data)
    }
}
