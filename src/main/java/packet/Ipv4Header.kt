/*
 * Reads and writes IPv4 header fields in place in a byte array, with the header starting at
 * offset. Lengths come from the header-length nibble and the total-length field. The header
 * checksum covers only the header bytes, and the pseudo-header sum feeds the TCP and UDP
 * checksums.
 */
package packet

class Ipv4Header(packet: ByteArray, offset: Int) : PacketView(packet, offset) {

    private fun computeChecksum(): Short {
        val headerLength = getHeaderLength()

        var sum = checksum(offset, headerLength)
        // Folds carries back into the low 16 bits; e.g. 0x1A3F2 becomes 0xA3F2 + 1 = 0xA3F3.
        while ((sum shr 16) > 0) {
            sum = (sum and 0xFFFF) + (sum shr 16)
        }

        return sum.inv().toShort()
    }

    fun updateChecksum() {
        setChecksum(0)
        setChecksum(computeChecksum())
    }

    fun getChecksum(): Short = getShort(offset + CHECKSUM_OFFSET)

    fun getDestination(): Int = getInt(offset + DESTINATION_OFFSET)

    /**
     * The low nibble counts 32-bit words: 0x45 gives 5 * 4 = 20 bytes.
     */
    fun getHeaderLength(): Int = (data[offset].toInt() and 0x0F) * 4

    fun getPseudoHeaderSum(): Long {
        // Sums the 4-byte source and 4-byte destination addresses, which sit next to each other at
        // bytes 12 to 19.
        return checksum(offset + SOURCE_OFFSET, 8)
    }

    fun getPayloadLength(): Int {
        return getTotalLength() - getHeaderLength()
    }

    fun getProtocol(): Byte = data[offset + PROTOCOL_OFFSET]

    fun getSource(): Int = getInt(offset + SOURCE_OFFSET)

    fun getTotalLength(): Int = getShort(offset + TOTAL_LENGTH_OFFSET).toInt() and 0xFFFF

    fun setChecksum(value: Short) {
        setShort(value, offset + CHECKSUM_OFFSET)
    }

    fun setDestination(value: Int) {
        setInt(value, offset + DESTINATION_OFFSET)
    }

    fun setHeaderLength(value: Int) {
        // Always writes version 4 in the high nibble; e.g. 20 becomes 0x40 or 5 = 0x45.
        data[offset] = (0x40 or (value / 4)).toByte()
    }

    fun setProtocol(value: Byte) {
        data[offset + PROTOCOL_OFFSET] = value
    }

    fun setSource(value: Int) {
        setInt(value, offset + SOURCE_OFFSET)
    }

    fun setTotalLength(value: Short) {
        setShort(value, offset + TOTAL_LENGTH_OFFSET)
    }

    companion object {
        const val HEADER_LENGTH: Int = 20

        private const val CHECKSUM_OFFSET: Int = 10
        private const val DESTINATION_OFFSET: Int = 16
        private const val SOURCE_OFFSET: Int = 12
        private const val PROTOCOL_OFFSET: Int = 9
        private const val TOTAL_LENGTH_OFFSET: Int = 2
        private const val VERSION_OFFSET: Int = 0
    }
}
