/*
 * Reads the ICMP type, code and checksum at fixed positions from the start of the ICMP message
 * inside a shared packet buffer. It recomputes the checksum over the IP payload length taken from
 * the enclosing IPv4 header.
 */
package packet

class IcmpPacket(val ipHeader: Ipv4Header, packet: ByteArray, offset: Int) : PacketView(packet, offset) {

    private fun computeChecksum(): Short {
        val payloadLength = ipHeader.getPayloadLength()

        var sum = checksum(offset, payloadLength)
        while ((sum shr 16) > 0) {
            sum = (sum and 0xFFFF) + (sum shr 16)
        }

        return sum.inv().toShort()
    }

    fun getCode(): Byte = getByte(offset + CODE_OFFSET)

    fun getChecksum(): Short = getShort(offset + CHECKSUM_OFFSET)

    fun getType(): Byte = getByte(offset + TYPE_OFFSET)

    fun setChecksum(value: Short) = setShort(value, offset + CHECKSUM_OFFSET)

    fun updateChecksum() {
        // Zeroing the field first keeps the old checksum out of the new sum.
        setChecksum(0)
        setChecksum(computeChecksum())
    }

    companion object {
        private const val CHECKSUM_OFFSET: Short = 2
        private const val CODE_OFFSET: Short = 1
        private const val TYPE_OFFSET: Short = 0
    }
}
