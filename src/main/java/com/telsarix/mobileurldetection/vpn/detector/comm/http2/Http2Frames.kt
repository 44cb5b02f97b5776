package com.telsarix.mobileurldetection.vpn.detector.comm.http2

import java.nio.ByteBuffer
import okhttp3.internal.http2.Hpack
import okio.Buffer

/**
 * Splits one direction of an HTTP/2 connection into frames (data may arrive cut anywhere) and
 * decodes the header blocks of HEADERS/CONTINUATION frames with that direction's HPACK table.
 */
internal class Http2Frames(private var skip: Int) {
    private val pending = Buffer()
    private val headerBlock = Buffer()
    private val hpack = Hpack.Reader(headerBlock, 4096)

    /** Feeds [data] (not consumed); calls [onFrame] for each complete frame and [onHeaders] for each header list. */
    fun feed(data: ByteBuffer, onFrame: (type: Int, streamId: Int) -> Unit, onHeaders: (Map<String, String>) -> Unit) {
        pending.write(data.duplicate())
        if (skip > 0) {
            val n = minOf(skip.toLong(), pending.size)
            pending.skip(n)
            skip -= n.toInt()
            if (skip > 0) return
        }
        while (pending.size >= 9) {
            val length = ((pending[0].toInt() and 0xFF) shl 16) or ((pending[1].toInt() and 0xFF) shl 8) or (pending[2].toInt() and 0xFF)
            if (pending.size < 9L + length) return
            val type = pending[3].toInt() and 0xFF
            val flags = pending[4].toInt() and 0xFF
            pending.skip(5)
            val streamId = pending.readInt() and 0x7FFFFFFF
            val payload = pending.readByteArray(length.toLong())
            onFrame(type, streamId)
            if (type == TYPE_HEADERS || type == TYPE_CONTINUATION) {
                var start = 0
                var end = payload.size
                if (type == TYPE_HEADERS) {
                    if (flags and FLAG_PADDED != 0 && end > 0) {
                        end -= payload[0].toInt() and 0xFF
                        start += 1
                    }
                    if (flags and FLAG_PRIORITY != 0) start += 5
                }
                if (start <= end) headerBlock.write(payload, start, end - start)
                if (flags and FLAG_END_HEADERS != 0) {
                    hpack.readHeaders()
                    onHeaders(hpack.getAndResetHeaderList().associate { it.name.utf8() to it.value.utf8() })
                    headerBlock.clear()
                }
            }
        }
    }

    companion object {
        const val TYPE_HEADERS = 0x1
        const val TYPE_RST_STREAM = 0x3
        const val TYPE_GOAWAY = 0x7
        const val TYPE_CONTINUATION = 0x9
        private const val FLAG_END_HEADERS = 0x4
        private const val FLAG_PADDED = 0x8
        private const val FLAG_PRIORITY = 0x20
    }
}
