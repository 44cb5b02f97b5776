/*
 * Views a TCP header inside the same buffer as its IPv4 header, reading ports, sequence and
 * acknowledgement numbers, flags and data offset at fixed positions. The checksum spans the whole
 * IP payload, both header and data, and adds the pseudo-header taken from ipHeader. For that
 * reason the IPv4 addresses, protocol and total length must be set before updateChecksum is
 * called.
 */
package packet

import java.util.Locale

class TcpHeader(val ipHeader: Ipv4Header, packet: ByteArray, offset: Int) : PacketView(packet, offset) {

    private fun computeChecksum(): Short {
        val payloadLength = ipHeader.getPayloadLength()

        // The pseudo-header adds the two addresses, then the protocol and segment length as 16-bit
        // words; e.g. protocol 6 and a 40-byte payload add 6 + 40 before the segment's own words.
        var sum = ipHeader.getPseudoHeaderSum() + (ipHeader.getProtocol().toInt() and 0xFF) + payloadLength + checksum(offset, payloadLength)
        while ((sum shr 16) > 0) {
            sum = (sum and 0xFFFF) + (sum shr 16)
        }

        return sum.inv().toShort()
    }

    fun getAckNumber(): Int = getInt(offset + ACK_OFFSET)

    fun getChecksum(): Short = getShort(offset + CHECKSUM_OFFSET)

    fun getDestinationPort(): Short = getShort(offset + DESTINATION_PORT_OFFSET)

    fun getFlags(): Byte = data[offset + FLAGS_OFFSET]

    fun getHeaderLength(): Int {
        val value = data[offset + DATA_OFFSET_OFFSET]

        // The high nibble of byte 12 counts 32-bit words: 0x50 gives 5 * 4 = 20 bytes.
        return ((value.toInt() and 0xFF) shr 4) * 4
    }

    fun getSequenceNumber(): Int = getInt(offset + SEQUENCE_OFFSET)

    fun getSourcePort(): Short = getShort(offset + SOURCE_PORT_OFFSET)

    fun setChecksum(value: Short) = setShort(value, offset + CHECKSUM_OFFSET)

    fun setDestinationPort(value: Short) = setShort(value, offset + DESTINATION_PORT_OFFSET)

    fun setSourcePort(value: Short) = setShort(value, offset + SOURCE_PORT_OFFSET)

    fun updateChecksum() {
        setChecksum(0)
        setChecksum(computeChecksum())
    }

    fun setStartOffset(value: Int) {
        // Moves the view within data, so every getter and setter then reads relative to the new
        // offset, while ipHeader stays where it was.
        offset = value
    }

    override fun toString(): String {
        // Flag names are joined with no separator, so SYN plus ACK prints SYNACK. Ports are masked
        // to print as unsigned values, while sequence and ack numbers print signed.
        return String.format(
                Locale.getDefault(),
                "%s%s%s%s%s%s %d -> %d %s:%s",
                if (getFlags().toInt() and FLAG_SYN == FLAG_SYN) "SYN" else "",
                if (getFlags().toInt() and FLAG_ACK == FLAG_ACK) "ACK" else "",
                if (getFlags().toInt() and FLAG_PSH == FLAG_PSH) "PSH" else "",
                if (getFlags().toInt() and FLAG_RST == FLAG_RST) "RST" else "",
                if (getFlags().toInt() and FLAG_FIN == FLAG_FIN) "FIN" else "",
                if (getFlags().toInt() and FLAG_URG == FLAG_URG) "URG" else "",
                getSourcePort().toInt() and 0xFFFF,
                getDestinationPort().toInt() and 0xFFFF,
                getSequenceNumber(),
                getAckNumber())
    }

    companion object {
        private const val ACK_OFFSET: Int = 8
        private const val CHECKSUM_OFFSET: Int = 16
        private const val DATA_OFFSET_OFFSET: Int = 12
        private const val DESTINATION_PORT_OFFSET: Int = 2
        private const val FLAGS_OFFSET: Int = 13
        private const val SEQUENCE_OFFSET: Int = 4
        private const val SOURCE_PORT_OFFSET: Int = 0

        private const val FLAG_ACK: Int = 0x10
        private const val FLAG_FIN: Int = 0x01
        private const val FLAG_PSH: Int = 0x08
        private const val FLAG_RST: Int = 0x04
        private const val FLAG_SYN: Int = 0x02
        private const val FLAG_URG: Int = 0x20
    }
}
