/*
 * Compresses and decompresses byte arrays with a reused Deflater or Inflater, moving output
 * through a pooled ByteBuffer into a kotlinx-io Buffer. deflate adjusts the tail of the flushed
 * output and inflate appends SYNC_SUFFIX before inflating, so the two are meant to be used as a
 * pair. The swap buffer is borrowed for each call and returned in finally, even when deflating or
 * inflating throws.
 */
package app.zlib

import io.ktor.util.cio.KtorDefaultPool
import kotlinx.io.Buffer
import kotlinx.io.Sink
import kotlinx.io.readByteArray
import io.ktor.utils.io.core.remaining
import io.ktor.utils.io.core.writeFully
import io.ktor.utils.io.core.writePacket
import java.nio.ByteBuffer
import java.util.zip.Deflater
import java.util.zip.Inflater

private val FULL_FLUSH_TRAILER = byteArrayOf(
    0x00.toByte(), 0x00.toByte(), 0x00.toByte(), 0xFF.toByte(), 0xFF.toByte()
)

private val SYNC_SUFFIX = byteArrayOf(
    0x00.toByte(), 0x00.toByte(), 0xFF.toByte(), 0xFF.toByte()
)

internal fun Deflater.deflate(data: ByteArray): ByteArray {
    setInput(data)
    val output = Buffer()
    val pool = KtorDefaultPool
    val swap = pool.borrow()
    try {
        // Drains compressed output without flushing until the deflater wants more input, then
        // repeats SYNC_FLUSH calls until one produces no bytes.
        while (!needsInput()) {
            deflate(output = output, deflater = this, swap = swap, finish = false)
        }

        while (deflate(output = output, deflater = this, swap = swap, finish = true) != 0) {}
    } finally {
        pool.recycle(swap)
    }

    // Drop the trailing sync-flush marker from the compressed output
    if (output endsWith FULL_FLUSH_TRAILER) {
        // Reading remaining minus four bytes cuts the last four of the five trailer bytes, and the
        // other branch appends one zero byte, so both results end in a zero byte.
        val result = output.readByteArray(
            output.remaining.toInt() - SYNC_SUFFIX.size
        )
        output.close()
        return result
    }

    val result = Buffer()
    result.writePacket(output)
    result.writeByte(0x00.toByte())
    return result.readByteArray()
}

private fun deflate(
    output: Sink,
    deflater: Deflater,
    swap: ByteBuffer,
    finish: Boolean
): Int {
    // clear resets position to 0 and limit to capacity, so each call writes into the whole backing
    // array from its start.
    swap.clear()
    val bytesRead = if (finish) {
        deflater.deflate(swap.array(), swap.position(), swap.limit(), Deflater.SYNC_FLUSH)
    } else {
        deflater.deflate(swap.array(), swap.position(), swap.limit())
    }
    if (bytesRead == 0) {
        return 0
    }
    // Advancing position by the bytes written and then flipping makes exactly that chunk readable
    // for writeFully.
    swap.position(swap.position() + bytesRead)
    swap.flip()
    output.writeFully(swap)
    return bytesRead
}

internal fun Inflater.inflate(data: ByteArray): ByteArray {
    val input = data + SYNC_SUFFIX
    setInput(input)
    val output = Buffer()
    val pool = KtorDefaultPool
    val swap = pool.borrow()
    try {
        // Inflater.bytesRead counts across calls, so the target adds this input's size to the
        // count so far, and the loop runs until all of input, suffix included, is consumed. The
        // inner bytesRead is only the size of each chunk.
        val size = input.size + bytesRead
        while (bytesRead < size) {
            swap.clear()
            val bytesRead = inflate(swap.array(), swap.position(), swap.limit())
            swap.position(swap.position() + bytesRead)
            swap.flip()
            output.writeFully(swap)
        }
    } finally {
        pool.recycle(swap)
    }

    return output.readByteArray()
}
