package com.telsarix.mobileurldetection.vpn.detector

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.VpnService
import android.os.Build
import android.os.ParcelFileDescriptor
import app.logging.VpnLog
import com.telsarix.mobileurldetection.TalvoBexManager
import com.telsarix.mobileurldetection.vpn.detector.gateway.HostSniffer
import com.telsarix.mobileurldetection.vpn.detector.tunnel.PacketWriter
import com.telsarix.mobileurldetection.vpn.detector.tunnel.Tunnel
import com.telsarix.v3mobilesecurity.R as AppR
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import net.calteria.NetUtils
import net.calteria.closeQuietly
import packet.Endpoint
import packet.Ipv4Header
import packet.Protocol
import packet.TcpHeader
import packet.UdpHeader
import session.Session
import vpn.store.DnsServerStore

/**
 * The local VPN's packet loop. It sets up the VPN interface from the detector's settings and
 * reads the device's IPv4 packets from it:
 * - TCP: each connection is redirected (address rewriting) to a local relay that connects to the
 *   real server through a protected socket and passes both directions through a HostSniffer, which
 *   runs the detector's interceptor chain;
 * - UDP (DNS and the rest): relayed datagram by datagram through protected sockets;
 * - anything else is dropped.
 * The loop ends when the thread is interrupted (KeepAliveProbe's packet wakes a blocked read).
 */
class DetectorThread(private val service: VpnService, private val config: VpnSettings) : Thread("DetectorThread") {
    private var tunnel: ParcelFileDescriptor? = null
    private var tunOut: OutputStream? = null
    private var relay: ServerSocket? = null
    private val nat = ConcurrentHashMap<Short, NatEntry>()
    private val udpSockets = ConcurrentHashMap<Short, DatagramSocket>()

    private class NatEntry(val localPort: Short, val remoteIp: Int, val remotePort: Short)

    override fun run() {
        val pfd = try {
            establish()
        } catch (e: Exception) {
            VpnLog.error(e.message, e)
            null
        }
        if (pfd == null) {
            VpnLog.warning("VPN interface was not established")
            TalvoBexManager.obtain().vpnController.detector.stopDetection()
            return
        }
        tunnel = pfd
        val input: InputStream = FileInputStream(pfd.fileDescriptor)
        tunOut = FileOutputStream(pfd.fileDescriptor)
        try {
            val server = ServerSocket()
            server.bind(InetSocketAddress(InetAddress.getByName(VIRTUAL_ADDRESS), 0))
            relay = server
            Thread({ acceptLoop(server) }, "DetectorRelay").start()
            TalvoBexManager.obtain().vpnController.detector.resumeDetection()
            val packet = ByteArray(MTU)
            while (!isInterrupted) {
                val length = input.read(packet)
                // KeepAliveProbe's packet only wakes the read after a stop.
                if (isInterrupted) break
                if (length <= 0) continue
                handlePacket(packet, length)
            }
        } catch (e: IOException) {
            if (!isInterrupted) VpnLog.error(e.message, e)
        } finally {
            shutdown()
        }
    }

    override fun interrupt() {
        super.interrupt()
        relay?.closeQuietly()
        tunnel?.closeQuietly()
    }

    private fun establish(): ParcelFileDescriptor? {
        val builder = service.Builder()
            .setSession(service.packageName)
            .setMtu(MTU)
            .addAddress(VIRTUAL_ADDRESS, 32)
            .addRoute("0.0.0.0", 0)
        for (dns in DnsServerStore(AppR.string.vpn_dns_servers_prefs).getDnsServers(service)) {
            builder.addDnsServer(dns)
        }
        if (config.allowedApplications.isNotEmpty()) {
            // This app stays inside the VPN: the relay answers apps from the VPN address, and
            // KeepAliveProbe's packet must reach the interface to end the loop.
            for (pkg in config.allowedApplications + service.packageName) {
                try { builder.addAllowedApplication(pkg) } catch (e: PackageManager.NameNotFoundException) { }
            }
        } else {
            for (pkg in config.disallowedApplications) {
                try { builder.addDisallowedApplication(pkg) } catch (e: PackageManager.NameNotFoundException) { }
            }
        }
        config.contentIntent?.let { builder.setConfigureIntent(it) }
        return builder.establish()
    }

    private fun shutdown() {
        relay?.closeQuietly()
        udpSockets.values.forEach { it.close() }
        udpSockets.clear()
        nat.clear()
        tunnel?.closeQuietly()
        tunnel = null
    }

    private fun writeToTun(packet: ByteArray, length: Int) {
        val out = tunOut ?: return
        synchronized(out) { out.write(packet, 0, length) }
    }

    /** Handles one packet read from the VPN interface. */
    internal fun handlePacket(packet: ByteArray, length: Int) {
        if (length < Ipv4Header.HEADER_LENGTH || (packet[0].toInt() shr 4) != 4) return
        val ip = Ipv4Header(packet, 0)
        when (Protocol.fromNumber(ip.getProtocol())) {
            Protocol.TCP -> handleTcp(ip, packet, length)
            Protocol.UDP -> handleUdp(ip, packet)
            else -> {}
        }
    }

    private fun handleTcp(ip: Ipv4Header, packet: ByteArray, length: Int) {
        val tcp = TcpHeader(ip, packet, ip.getHeaderLength())
        val relayPort = (relay?.localPort ?: return).toShort()
        if (ip.getSource() != VIRTUAL_IP) return
        if (tcp.getSourcePort() == relayPort) {
            // Relay -> app: looks as if it came from the real server.
            val entry = nat[tcp.getDestinationPort()] ?: return
            ip.setSource(entry.remoteIp)
            tcp.setSourcePort(entry.remotePort)
            ip.setDestination(VIRTUAL_IP)
        } else {
            // App -> server: goes to the relay instead, from the server's address.
            val localPort = tcp.getSourcePort()
            val entry = nat[localPort]
            if (entry == null || entry.remoteIp != ip.getDestination() || entry.remotePort != tcp.getDestinationPort()) {
                nat[localPort] = NatEntry(localPort, ip.getDestination(), tcp.getDestinationPort())
            }
            ip.setSource(ip.getDestination())
            ip.setDestination(VIRTUAL_IP)
            tcp.setDestinationPort(relayPort)
        }
        ip.updateChecksum()
        tcp.updateChecksum()
        writeToTun(packet, length)
    }

    private fun acceptLoop(server: ServerSocket) {
        while (!server.isClosed) {
            val app = try { server.accept() } catch (e: IOException) { break }
            Thread({ relayConnection(app) }, "DetectorConnection").start()
        }
    }

    /** One TCP connection: app <-> relay <-> real server, both directions through a HostSniffer. */
    private fun relayConnection(app: Socket) {
        val entry = nat[app.port.toShort()]
        if (entry == null) {
            app.closeQuietly()
            return
        }
        val remoteAddress = NetUtils.intToIp(entry.remoteIp)
        val remotePort = entry.remotePort.toInt() and 0xFFFF
        val localPort = entry.localPort.toInt() and 0xFFFF
        val uid = ownerUid(VIRTUAL_ADDRESS, localPort, remoteAddress, remotePort)
        val pkg = if (uid < 0) "" else service.packageManager.getPackagesForUid(uid)?.firstOrNull() ?: ""
        val session = Session(
            Protocol.TCP, Endpoint(VIRTUAL_ADDRESS, localPort), Endpoint(remoteAddress, remotePort),
            uid, pkg, config, TalvoBexManager.obtain().vpnController.detector.state
        )
        val remote = RemoteTunnel(service, app, session)
        try {
            remote.connect(InetSocketAddress(remoteAddress, remotePort))
            val sniffer = remote.getGateway()
            Thread({ pump(app.getInputStream(), sniffer::handleRequest, sniffer::closeRequest, remote.socket) }, "DetectorUp").start()
            pump(remote.socket.getInputStream(), sniffer::handleResponse, sniffer::closeResponse, app)
        } catch (e: IOException) {
            VpnLog.debug("connection to $remoteAddress:$remotePort ended: ${e.message}")
        } finally {
            remote.closeQuietly()
        }
    }

    private fun pump(input: InputStream, handle: (ByteBuffer) -> Unit, close: () -> Unit, peer: Socket) {
        val buffer = ByteArray(BUFFER_SIZE)
        try {
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                if (n > 0) handle(ByteBuffer.wrap(buffer.copyOf(n)))
            }
        } catch (e: Exception) {
            VpnLog.debug("relay read ended: ${e.message}")
        } finally {
            close()
            try { peer.shutdownOutput() } catch (e: IOException) { }
        }
    }

    private fun ownerUid(localAddress: String, localPort: Int, remoteAddress: String, remotePort: Int): Int {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return -1
        val cm = service.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return try {
            cm.getConnectionOwnerUid(
                Protocol.TCP.unsignedNumber,
                InetSocketAddress(localAddress, localPort),
                InetSocketAddress(remoteAddress, remotePort)
            )
        } catch (e: Exception) {
            -1
        }
    }

    /** The relay's side towards the real server: a protected socket and the session's HostSniffer. */
    private class RemoteTunnel(private val service: VpnService, private val app: Socket, session: Session) : Tunnel() {
        val socket = Socket()
        private val sniffer = HostSniffer(
            service, session,
            PacketWriter { data -> writeAll(socket, data) },
            PacketWriter { data -> writeAll(app, data) }
        )

        override fun connect(remote: InetSocketAddress) {
            if (!service.protect(socket)) throw IOException("socket not protected")
            socket.connect(remote, CONNECT_TIMEOUT)
        }

        override fun getGateway(): HostSniffer = sniffer

        override fun close() {
            socket.closeQuietly()
            app.closeQuietly()
        }

        private fun writeAll(target: Socket, data: ByteBuffer) {
            val out = target.getOutputStream()
            synchronized(out) {
                if (data.hasArray()) {
                    out.write(data.array(), data.arrayOffset() + data.position(), data.remaining())
                    data.position(data.limit())
                } else {
                    val bytes = ByteArray(data.remaining())
                    data.get(bytes)
                    out.write(bytes)
                }
                out.flush()
            }
        }
    }

    private fun handleUdp(ip: Ipv4Header, packet: ByteArray) {
        if (ip.getSource() != VIRTUAL_IP) return
        val udp = UdpHeader(ip, packet, ip.getHeaderLength())
        val template = udp.copy()
        val payload = udp.getPayload()
        val localPort = udp.getSourcePort()
        val socket = udpSockets.getOrPut(localPort) {
            DatagramSocket().also { socket ->
                service.protect(socket)
                socket.soTimeout = UDP_IDLE_TIMEOUT
                Thread({ udpReceiveLoop(socket, template) }, "DetectorUdp").start()
            }
        }
        val target = InetAddress.getByName(NetUtils.intToIp(ip.getDestination()))
        try {
            socket.send(DatagramPacket(payload.array(), payload.remaining(), target, udp.getDestinationPort().toInt() and 0xFFFF))
        } catch (e: IOException) {
            VpnLog.debug("udp send failed: ${e.message}")
        }
    }

    /** Answers from the server come back to the app as if sent by the server. */
    private fun udpReceiveLoop(socket: DatagramSocket, template: UdpHeader) {
        val buffer = ByteArray(MTU)
        val headerLength = template.ipHeader.getHeaderLength() + template.getHeaderLength()
        while (!socket.isClosed) {
            val datagram = DatagramPacket(buffer, buffer.size)
            try { socket.receive(datagram) } catch (e: IOException) { break }
            val length = headerLength + datagram.length
            if (length > MTU) continue
            val reply = ByteArray(length)
            System.arraycopy(template.data, 0, reply, 0, headerLength)
            System.arraycopy(datagram.data, datagram.offset, reply, headerLength, datagram.length)
            val ip = Ipv4Header(reply, 0)
            val udp = UdpHeader(ip, reply, ip.getHeaderLength())
            val appPort = udp.getSourcePort()
            ip.setSource(NetUtils.ipToInt(datagram.address.hostAddress ?: continue))
            ip.setDestination(VIRTUAL_IP)
            ip.setTotalLength(length.toShort())
            udp.setSourcePort(datagram.port.toShort())
            udp.setDestinationPort(appPort)
            udp.setLength((udp.getHeaderLength() + datagram.length).toShort())
            ip.updateChecksum()
            udp.updateChecksum()
            writeToTun(reply, length)
        }
        // Idle (or closed): the next datagram of this port opens a new socket.
        udpSockets.remove(template.getSourcePort(), socket)
        socket.close()
    }

    companion object {
        private const val VIRTUAL_ADDRESS = "10.1.10.1"
        private val VIRTUAL_IP = NetUtils.ipToInt(VIRTUAL_ADDRESS)
        private const val MTU = 1500
        private const val BUFFER_SIZE = 16 * 1024
        private const val CONNECT_TIMEOUT = 10_000
        private const val UDP_IDLE_TIMEOUT = 60_000
    }
}
