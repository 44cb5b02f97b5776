/*
 * Views a UDP header that follows an IPv4 header in the same buffer, with getters and setters for
 * ports, length and checksum. As with TCP, the checksum covers the IP payload plus the
 * pseudo-header. getBuffer and getPayload expose the datagram and its data. copy clones the whole
 * array, so edits to the copy leave the original bytes untouched.
 */
package packet

import java.nio.ByteBuffer
import java.util.Arrays
import java.util.Locale

class UdpHeader(val ipHeader: Ipv4Header, packet: ByteArray, offset: Int) : PacketView(packet, offset) {

    private fun computeChecksum(): Short {
        val payloadLength = ipHeader.getPayloadLength()

        var sum = ipHeader.getPseudoHeaderSum() + (ipHeader.getProtocol().toInt() and 0xFF) + payloadLength + checksum(offset, payloadLength)
        while ((sum shr 16) > 0) {
            sum = (sum and 0xFFFF) + (sum shr 16)
        }

        return sum.inv().toShort()
    }

    fun getBuffer(): ByteBuffer {
        // Wraps the live array without copying, limited to the IP total length so trailing buffer
        // bytes are left out; writes through the buffer change data.
        return ByteBuffer.wrap(data, 0, ipHeader.getTotalLength().coerceIn(0, data.size))
    }

    fun copy(): UdpHeader {
        val newPacket = Arrays.copyOf(data, data.size)
        // The copy assumes the IPv4 header starts at index 0 of the array, whatever offset
        // ipHeader had.
        val newIpHeader = Ipv4Header(newPacket, 0)

        return UdpHeader(newIpHeader, newPacket, offset)
    }

    // Copies the UDP payload into a new buffer
    fun getPayload(): ByteBuffer {
        // The payload starts after both headers and is measured from index 0, which assumes the IP
        // header begins the array; e.g. 20 + 8 = 28, and a total length of 40 leaves 20 - 8 = 12
        // bytes. Both values are clamped, so a short buffer yields a shorter or empty payload
        // rather than an out-of-range copy.
        val payloadOffset = (ipHeader.getHeaderLength() + getHeaderLength()).coerceAtMost(data.size)
        val payloadLength = (ipHeader.getPayloadLength() - getHeaderLength()).coerceIn(0, data.size - payloadOffset)

        val payload = ByteArray(payloadLength)
        System.arraycopy(data, payloadOffset, payload, 0, payloadLength)

        return ByteBuffer.wrap(payload)
    }

    fun getChecksum(): Short = getShort(offset + CHECKSUM_OFFSET)

    fun getDestinationPort(): Short = getShort(offset + DESTINATION_PORT_OFFSET)

    /**
     * A UDP header has a fixed size, so this never reads the buffer.
     */
    fun getHeaderLength(): Int = 8

    fun getSourcePort(): Short = getShort(offset)

    fun getLength(): Int = getShort(offset + LENGTH_OFFSET).toInt() and 0xFFFF

    fun setChecksum(value: Short) {
        setShort(value, offset + CHECKSUM_OFFSET)
    }

    fun setDestinationPort(value: Short) {
        setShort(value, offset + DESTINATION_PORT_OFFSET)
    }

    fun setSourcePort(value: Short) {
        setShort(value, offset)
    }

    fun setLength(value: Short) {
        setShort(value, offset + LENGTH_OFFSET)
    }

    fun updateChecksum() {
        setChecksum(0)
        setChecksum(computeChecksum())
    }

    override fun toString(): String {
        return String.format(Locale.getDefault(), "%d -> %d", getSourcePort().toInt() and 0xFFFF, getDestinationPort().toInt() and 0xFFFF)
    }

    companion object {
        private const val CHECKSUM_OFFSET: Short = 6
        private const val DESTINATION_PORT_OFFSET: Short = 2
        private const val LENGTH_OFFSET: Short = 4
        private const val SOURCE_PORT_OFFSET: Short = 0
    }
}
