/*
 * Parses the IPv4 and UDP headers of a packet, logs the endpoints and payload size, and records
 * the flow in a SessionManager session. It then passes the UDP header and the output stream to a
 * UdpRelay. reset and release delegate to that relay.
 */
package vpn.packet

import android.net.VpnService
import app.logging.VpnLog
import com.telsarix.mobileurldetection.vpn.detector.proxy.UdpRelay
import java.io.IOException
import java.io.OutputStream
import net.calteria.NetUtils
import packet.Ipv4Header
import packet.Protocol
import packet.UdpHeader
import manager.SessionManager

class UdpPacketHandler(vpn: VpnService, relayNum: Int) : Encoder {

    private val relay: UdpRelay = UdpRelay(vpn, relayNum)

    override fun encode(packet: ByteArray?, length: Int, ostream: OutputStream) {
        var offset = 0
        val ipHeader = Ipv4Header(packet!!, offset)
        offset += ipHeader.headerLength
        val udpHeader = UdpHeader(ipHeader, packet, offset)

        val src = ipHeader.source
        val srcPort = udpHeader.sourcePort
        val dst = ipHeader.destination
        val dstPort = udpHeader.destinationPort
        // The payload is the IP payload minus the UDP header, for example 28 - 8 = 20 bytes.
        val payloadLength = ipHeader.payloadLength - udpHeader.headerLength

        val ipInfo = String.format(
            "ip: %s:%d -> %s:%d",
            NetUtils.intToIp(src),
            NetUtils.unsignedShort(srcPort),
            NetUtils.intToIp(dst),
            NetUtils.unsignedShort(dstPort)
        )
        VpnLog.info(ipInfo)
        val udpMetrics = String.format(
            "udp: %s, size: %d", udpHeader.toString(), payloadLength
        )
        VpnLog.info(udpMetrics)

        // update sessions and metrics
        val session = SessionManager.getOrCreateSession(
            Protocol.UDP,
            srcPort,
            dstPort,
            dst
        )
        // lastSeen and packetCount are updated before forwarding, so a failed forward still counts
        // the packet. byteCount below grows only after forward returns without an IOException.
        session.lastSeen = System.currentTimeMillis()
        session.packetCount++

        try {
            relay.forward(udpHeader, ostream)
            session.byteCount += payloadLength
        } catch (e: IOException) {
            // The IOException is logged and not rethrown to the caller.
            VpnLog.error(e.message, e)
        }
    }

    override fun reset() {
        relay.reset()
    }

    override fun release() {
        relay.close()
    }
}
