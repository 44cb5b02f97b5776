/*
 * Pairs a mutable address and port; equality compares the "address/port" text, while hashing uses
 * both fields.
 */
package packet

import java.util.Objects

class Endpoint(var address: String, var port: Int) {

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is Endpoint -> toString() == other.toString()
            else -> false
        }
    }

    override fun hashCode(): Int {
        return Objects.hash(address, port)
    }

    /**
     * equals relies on this text, so it defines when two endpoints match.
     */
    override fun toString(): String = "$address/$port"

}
