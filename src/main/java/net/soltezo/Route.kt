/*
 * Mutable record linking a local port and type to a remote IP and port, printed as "localPort type
 * -> remoteIp:remotePort".
 */
package net.soltezo

class Route(
    var localPort: Int,
    var type: Int,
    var remoteIp: String,
    var remotePort: Int
) {
    override fun toString(): String {
        return "$localPort $type -> $remoteIp:$remotePort"
    }
}
