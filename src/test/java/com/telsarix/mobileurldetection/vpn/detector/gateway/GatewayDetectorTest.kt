package com.telsarix.mobileurldetection.vpn.detector.gateway

import app.detect.LogCategory
import app.detect.VerifiedUrlData
import com.telsarix.mobileurldetection.vpn.data.model.UrlPackageEntry
import com.telsarix.mobileurldetection.vpn.detector.VpnSettings
import com.telsarix.mobileurldetection.vpn.detector.tunnel.PacketWriter
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import packet.Endpoint
import packet.Protocol
import session.Session
import session.SessionManager

@RunWith(RobolectricTestRunner::class)
class GatewayDetectorTest {

    /** A browser's plain HTTP request passes the detector's chain upstream, and its URL is reported. */
    @Test
    fun httpRequestUrlIsReported() {
        val urls = mutableListOf<UrlPackageEntry>()
        val detector = GatewayDetector(LogCategory.VPN_HTTP, { urls.add(it) })
        val session = Session(Protocol.TCP, Endpoint("10.1.10.1", 40000), Endpoint("93.184.216.34", 80), 10001,
            "com.android.chrome", VpnSettings(gatewayFactory = detector), LogCategory.VPN_HTTP)
        session.host = "example.com"
        val upstream = mutableListOf<String>()
        val writer = PacketWriter { b -> upstream.add(ByteArray(b.remaining()).also { b.get(it) }.decodeToString()) }

        detector.createInterceptorChain(RuntimeEnvironment.getApplication(), session, writer, writer)
            .sendRequest(ByteBuffer.wrap("GET /path?q=1 HTTP/1.1\r\nHost: example.com\r\n\r\n".toByteArray()))

        assertEquals(listOf("http://example.com/path?q=1" to "com.android.chrome"), urls.map { it.url to it.pkgName })
        assertTrue(upstream.joinToString("").startsWith("GET /path?q=1 HTTP/1.1"))
    }

    /**
     * Domain detection reports each connection's host: one not checked yet goes to the URL check, one known
     * malicious to the block listener with the object kept with its verdict, one known safe to neither.
     */
    @Test
    fun knownHostVerdictPicksTheListener() {
        val checked = mutableListOf<String>()
        val blocked = mutableListOf<Pair<String, Any?>>()
        val detector = GatewayDetector(LogCategory.VPN_DOMAIN, { checked.add(it.url) }, { blocked.add(it.url to it.payload) })
        SessionManager.save(LogCategory.VPN_DOMAIN, VerifiedUrlData("bad.example", false, "kept"))
        SessionManager.save(LogCategory.VPN_DOMAIN, VerifiedUrlData("good.example", true, null))
        for (host in listOf("new.example", "bad.example", "good.example")) {
            val session = Session(Protocol.TCP, Endpoint("10.1.10.1", 40000), Endpoint("93.184.216.34", 443), 10001,
                "com.android.chrome", VpnSettings(gatewayFactory = detector), LogCategory.VPN_DOMAIN)
            session.host = host
            val writer = PacketWriter { it.position(it.limit()) }
            detector.createInterceptorChain(RuntimeEnvironment.getApplication(), session, writer, writer)
                .sendRequest(ByteBuffer.wrap(byteArrayOf(0x16, 3, 1)))
        }
        assertEquals(listOf("new.example"), checked)
        assertEquals(listOf("bad.example" to "kept"), blocked)
    }
}
