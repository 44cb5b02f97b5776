/*
 * Base class for header views that read and write big-endian fields directly in a shared byte
 * array, using absolute indexes. Subclasses add their own offset to each field position. checksum
 * returns the unfolded one's-complement sum and leaves folding and inversion to its callers.
 */
package packet

abstract class PacketView(var data: ByteArray, var offset: Int) {

    fun checksum(start: Int, length: Int): Long {
        var index = start
        var remainingLength = length

        var sum: Long = 0
        while (remainingLength > 1) {
            // Masking keeps each 16-bit word unsigned, so 0xFFFF adds 65535 rather than -1.
            sum += (0xFFFF and getShort(index).toInt()).toLong()
            index += 2
            remainingLength -= 2
        }

        if (remainingLength > 0) {
            // An odd trailing byte is padded with a zero low byte; e.g. 0xAB adds 0xAB00.
            sum += ((data[index].toInt() and 0xFF) shl 8).toLong()
        }

        return sum
    }

    fun getByte(index: Int): Byte {
        return data[index]
    }

    fun getInt(index: Int): Int {
        return ((data[index].toInt() and 0xFF) shl 24) or
                ((data[index + 1].toInt() and 0xFF) shl 16) or
                ((data[index + 2].toInt() and 0xFF) shl 8) or
                ((data[index + 3].toInt() and 0xFF))
    }

    fun getShort(index: Int): Short {
        return (((data[index].toInt() and 0xFF) shl 8) or (data[index + 1].toInt() and 0xFF)).toShort()
    }

    fun setByte(value: Byte, index: Int) {
        data[index] = value
    }

    fun setInt(value: Int, index: Int) {
        data[index] = (value shr 24).toByte()
        data[index + 1] = (value shr 16).toByte()
        data[index + 2] = (value shr 8).toByte()
        data[index + 3] = (value).toByte()
    }

    fun setShort(value: Short, index: Int) {
        data[index] = (value.toInt() shr 8).toByte()
        data[index + 1] = (value).toByte()
    }

}
