/*
 * Maps IP protocol numbers to names. fromNumber returns null for numbers not listed here, and NONE
 * matches the byte -1 (0xFF).
 */
package packet

enum class Protocol(val number: Byte, val unsignedNumber: Int) {
    NONE(-1, 0xFF),
    ICMP(0x01, 1),
    TCP(0x06, 6),
    UDP(0x11, 17);

    companion object {

        @JvmStatic
        fun fromNumber(number: Byte): Protocol? {
            return entries.firstOrNull { it.number == number }
        }

    }
}
