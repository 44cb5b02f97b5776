/*
 * Parses an IPv4 packet as ICMP and logs its type and code. reset and release do nothing because
 * the handler holds no state.
 */
package vpn.packet

import app.logging.VpnLog
import packet.IcmpPacket
import packet.Ipv4Header
import java.io.OutputStream

class IcmpPacketHandler : Encoder {

    // ICMP packets are only logged, nothing is written back
    override fun encode(
        packet: ByteArray?,
        length: Int,
        ostream: OutputStream,
    ) {
        var offset = 0
        var ipHeader = Ipv4Header(packet!!, offset)
        // The ICMP header starts right after the IPv4 header, whose length varies with its
        // options.
        offset += ipHeader.headerLength

        var pkt = IcmpPacket(ipHeader, packet, offset)

        VpnLog.info("ICMP type: ${pkt.type.toInt()}")
        VpnLog.info("ICMP code: ${pkt.code.toInt()}")
    }

    override fun reset() {}
    override fun release() {}
}
