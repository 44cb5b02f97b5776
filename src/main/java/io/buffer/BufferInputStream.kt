/*
 * Streams a ByteBuffer's bytes from position to limit over its backing array, without copying.
 */
package io.buffer

import java.io.ByteArrayInputStream
import java.nio.ByteBuffer

open class BufferInputStream(buffer: ByteBuffer) :
    ByteArrayInputStream(buffer.array(), buffer.position(), buffer.remaining())
