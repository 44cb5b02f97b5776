package app.stream

import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.asByteWriteChannel
import java.io.InputStream
import java.io.OutputStream
import kotlinx.io.Buffer
import kotlinx.io.InternalIoApi
import kotlinx.io.Sink
import kotlinx.io.Source
import kotlinx.io.asInputStream
import kotlinx.io.asSink
import kotlinx.io.asSource
import kotlinx.io.buffered
import kotlinx.io.copyTo
import kotlinx.io.unsafe.UnsafeBufferOperations
import kotlinx.io.unsafe.UnsafeIoApi

/**
 * Wraps this stream as a [ByteWriteChannel].
 */
fun OutputStream.asSink(): ByteWriteChannel = asSink().asByteWriteChannel()

/**
 * Wraps this stream as a buffered [Source].
 */
fun InputStream.asSource(): Source = asSource().buffered()

/**
 * Exposes this source as an [InputStream].
 */
fun Source.asInputStream(): InputStream = asInputStream()

/**
 * Performs a single read from this stream into a new buffer whose tail segment has room for at
 * least [byteCount] bytes. End of stream counts as zero bytes read.
 */
@OptIn(UnsafeIoApi::class)
fun InputStream.readToBuffer(byteCount: Int = 1): Source {
    // The tail segment handed to the lambda has room for at least byteCount bytes, but a single
    // read may fill less.
    val packet = Buffer()
    UnsafeBufferOperations.writeToTail(packet, byteCount) { array, start, endExclusive ->
        val read = read(array, start, endExclusive - start)
        // A -1 from read at end of stream becomes 0, so writeToTail records no bytes and an empty
        // buffer is returned.
        if (read < 0) 0 else read
    }
    return packet
}

/**
 * Builds a packet with [block] and writes it to this stream.
 */
fun OutputStream.writePacket(block: Sink.() -> Unit) {
    // The stream receives nothing until block has returned and the whole packet is built in
    // memory.
    val packet = Buffer().apply(block)
    writeTo(packet)
}

/**
 * Copies the bytes buffered in [packet] to this stream.
 */
@OptIn(InternalIoApi::class)
fun OutputStream.writeTo(packet: Source) {
    // Only bytes already held in the buffer are written; nothing more is requested from the
    // underlying source.
    packet.buffer.copyTo(this)
}
