package com.telsarix.mobileurldetection.vpn

import android.content.Intent
import android.os.Looper
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.mobileurldetection.TalvoBexManager
import com.telsarix.mobileurldetection.vpn.data.model.NotificationBuilder
import com.telsarix.mobileurldetection.vpn.data.model.NotificationConfig
import com.telsarix.mobileurldetection.vpn.data.model.VpnConfig
import com.telsarix.mobileurldetection.vpn.detector.gateway.HostSniffer
import com.telsarix.mobileurldetection.vpn.detector.tunnel.PacketWriter
import com.telsarix.mobileurldetection.vpn.options.OverlayService
import com.telsarix.stubserver.MsgCheckServer
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.urlscan.UrlScanManager2
import com.telsarix.v3mobilesecurity.urlscan.UrlScanResultActivity
import java.nio.ByteBuffer
import net.calteria.NetUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowVpnService
import packet.Endpoint
import packet.Ipv4Header
import packet.Protocol
import packet.TcpHeader
import session.Session

@RunWith(RobolectricTestRunner::class)
class DetectorVpnServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MsgCheckServer().install()

    @After
    fun stop() {
        server.close()
        System.clearProperty("msgclient.base_url")
    }

    /**
     * Domain detection: the overlay service and DetectorVpnService start, the VPN's notification shows;
     * a browser's TLS ClientHello (IPv4/TCP) names in its SNI a host the URL check judges malicious:
     * the warning opens and the detection is logged.
     */
    @Test
    fun maliciousSniHostWarns() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        PreferenceStore.putBoolean(app, "KEY_URL_SCAN_STATE_ONOFF", true)
        ShadowVpnService.setPrepareResult(null) // the user has approved the VPN (VpnPrepareActivityTest)
        ShadowSettings.setCanDrawOverlays(true)
        UrlScanManager2.start(app) // the app's detection listener, as UrlScanHandler registers it
        val manager = TalvoBexManager.obtain()
        manager.vpnController.options.requestVpnStart(app) {}
        val notification = NotificationConfig(NotificationBuilder(app).build())
        manager.handleVerifiedUrl(VpnConfig.VpnBuilderFactory(app).newVpnDomainBuilder().withNotification(notification).build()) {}
        val services = generateSequence { shadowOf(app).nextStartedService }.toList()
        assertEquals(OverlayService::class.java.name, services.first().component?.className)
        val start = services.single { it.action == VpnDetectionService.getInstance().startAction }
        val service = Robolectric.buildService(DetectorVpnService::class.java, start).create().startCommand(0, 1).get()
        assertEquals(notification.notificationId, shadowOf(service).lastForegroundNotificationId)

        // DetectorThread's relay hands each connection's data, as read, to the session's HostSniffer.
        val packet = clientHelloPacket("phishing.example")
        val ip = Ipv4Header(packet, 0)
        val tcp = TcpHeader(ip, packet, ip.getHeaderLength())
        val session = Session(Protocol.TCP, Endpoint("10.1.10.1", tcp.getSourcePort().toInt() and 0xFFFF),
            Endpoint(NetUtils.intToIp(ip.getDestination()), tcp.getDestinationPort().toInt() and 0xFFFF), 10001,
            "com.android.chrome", manager.vpnController.detector.config, manager.vpnController.detector.state)
        val sniffer = HostSniffer(service, session, PacketWriter { it.position(it.limit()) }, PacketWriter { it.position(it.limit()) })
        sniffer.handleRequest(ByteBuffer.wrap(packet.copyOfRange(ip.getHeaderLength() + tcp.getHeaderLength(), ip.getTotalLength())))
        assertEquals("phishing.example", session.host)

        // The host is reported after the detector's 100 ms batch; the check runs in the background.
        var warning: Intent? = null
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            warning = generateSequence { shadowOf(app).nextStartedActivity }
                .firstOrNull { it.component?.className == UrlScanResultActivity::class.java.name }
            if (warning != null) break
            Thread.sleep(50)
        }
        assertNotNull(warning)
        assertEquals(3, warning!!.getIntExtra("EXTRA_TYPE", -1))
        assertTrue(ReportDbHandler().listEventsByType(4)!!.any { it.packageName == "phishing.example" })
    }

    /** An IPv4/TCP packet from the VPN address to port 443 carrying a TLS ClientHello with [host] as its SNI. */
    private fun clientHelloPacket(host: String): ByteArray {
        val name = host.toByteArray()
        val sni = byteArrayOf(0, 0) + u16(name.size + 5) + u16(name.size + 3) + byteArrayOf(0) + u16(name.size) + name
        val hello = byteArrayOf(3, 3) + ByteArray(32) + byteArrayOf(0) + u16(2) + byteArrayOf(0x13, 0x01) +
            byteArrayOf(1, 0) + u16(sni.size) + sni
        val handshake = byteArrayOf(1, 0) + u16(hello.size) + hello
        val record = byteArrayOf(0x16, 3, 1) + u16(handshake.size) + handshake
        val tcp = u16(40000) + u16(443) + ByteArray(8) + byteArrayOf(0x50, 0x18) + u16(65535) + ByteArray(4)
        val ip = byteArrayOf(0x45, 0) + u16(20 + tcp.size + record.size) + byteArrayOf(0, 0, 0x40, 0, 64, 6, 0, 0) +
            byteArrayOf(10, 1, 10, 1) + byteArrayOf(93.toByte(), 184.toByte(), 216.toByte(), 34)
        return ip + tcp + record
    }

    private fun u16(value: Int) = byteArrayOf((value shr 8).toByte(), value.toByte())
}
