package net

import java.net.InetSocketAddress
import java.net.SocketAddress

/**
 * Creates an InetSocketAddress from a hostname and a port.
 */
fun toSocketAddress(hostname: String, port: Int): SocketAddress {
    // The constructor tries to resolve the hostname, and a port outside 0..65535 throws
    // IllegalArgumentException.
    return InetSocketAddress(hostname, port)
}

/**
 * Gets an IP address or a hostname from a SocketAddress.
 * If the SocketAddress is an InetSocketAddress, it'll hold either a unresolved hostname,
 * or a resolved IP address. This method can be used to obtain either one.
 */
fun SocketAddress.getHostString(): String {
    // Any SocketAddress that is not an InetSocketAddress yields an empty string.
    return (this as? InetSocketAddress)?.hostString ?: ""
}

/**
 * Gets a resolved hostname from a SocketAddress, or gets the textual address if no
 * hostname could be resolved.
 */
fun SocketAddress.getHostNameOrAddress(): String {
    // hostName may trigger a reverse DNS lookup, so this call can block.
    return (this as? InetSocketAddress)?.let {
        it.hostName ?: it.address?.hostName ?: ""
    } ?: ""
}

fun SocketAddress.getPort(): Int {
    // 0 is returned for any SocketAddress that is not an InetSocketAddress.
    return (this as? InetSocketAddress)?.port ?: 0
}
