package com.telsarix.mobileurldetection.vpn

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.mobileurldetection.TalvoBexManager
import com.telsarix.mobileurldetection.vpn.certification.activity.CertificateCopyActivity
import com.telsarix.mobileurldetection.vpn.data.model.FailureResult
import com.telsarix.mobileurldetection.vpn.data.model.InstallAction
import com.telsarix.mobileurldetection.vpn.data.model.NotificationBuilder
import com.telsarix.mobileurldetection.vpn.data.model.NotificationConfig
import com.telsarix.mobileurldetection.vpn.data.model.VpnConfig
import com.telsarix.mobileurldetection.vpn.detector.gateway.HostSniffer
import com.telsarix.mobileurldetection.vpn.detector.tunnel.PacketWriter
import com.telsarix.security.antivirus.waitFor
import com.telsarix.stubserver.MsgCheckServer
import com.telsarix.v3mobilesecurity.DeviceKeyStore
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.pincode.startedSoon
import com.telsarix.v3mobilesecurity.urlscan.UrlScanManager2
import com.telsarix.v3mobilesecurity.urlscan.UrlScanResultActivity
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.security.KeyStore
import java.security.cert.CertificateFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLEngine
import javax.net.ssl.SSLEngineResult.HandshakeStatus
import javax.net.ssl.TrustManagerFactory
import okhttp3.internal.http2.Header
import okhttp3.internal.http2.Hpack
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowVpnService
import packet.Endpoint
import packet.Protocol
import session.Session

@RunWith(RobolectricTestRunner::class)
class DetectorVpnHttpsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MsgCheckServer().install()

    @After
    fun stop() {
        server.close()
        System.clearProperty("msgclient.base_url")
        DeviceKeyStore.userCas.clear()
    }

    /**
     * HTTPS detection: the SDK's start makes the local CA, and CertificateCopyActivity saves its PEM where the
     * user picks; until the user installs it in the device's CA store the start ends asking for that. Once it
     * is installed the start runs DetectorVpnService: a browser's TLS connection is intercepted with a
     * certificate for its SNI host signed by that CA, and the URL of its HTTP/2 request, one the URL check
     * judges malicious, opens the warning and is logged.
     */
    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    fun maliciousHttp2UrlOverTlsWarns() {
        DeviceKeyStore.install()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        PreferenceStore.putBoolean(app, "KEY_URL_SCAN_STATE_ONOFF", true)
        ShadowVpnService.setPrepareResult(null)
        ShadowSettings.setCanDrawOverlays(true)
        UrlScanManager2.start(app)
        val manager = TalvoBexManager.obtain()
        manager.vpnController.options.requestVpnStart(app) {}
        val failures = mutableListOf<FailureResult>()
        // The host app starts HTTPS mode from one of its screens, which then opens CertificateCopyActivity.
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val config = VpnConfig.VpnBuilderFactory(screen).newHttpsBuilder().setCallback { failures.add(it) }.build()
            .withNotification(NotificationConfig(NotificationBuilder(app).build())).build()
        manager.handleVerifiedUrl(config) {}
        val copy = Robolectric.buildActivity(CertificateCopyActivity::class.java, startedSoon(CertificateCopyActivity::class.java)).setup().get()
        val picker = shadowOf(copy).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.action)
        val pem = File(app.filesDir, "ca.pem")
        shadowOf(copy).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pem)))
        waitFor { failures.isNotEmpty() }
        assertEquals(InstallAction.NEED_INSTALL, failures.single().failureType)

        // The user installs the saved CA in the device's settings; the next start runs the VPN.
        val ca = CertificateFactory.getInstance("X.509").generateCertificate(pem.inputStream())
        DeviceKeyStore.userCas["user:1"] = ca
        manager.handleVerifiedUrl(config) {}
        val start = generateSequence { shadowOf(app).nextStartedService }.first { it.action == VpnDetectionService.getInstance().startAction }
        val service = Robolectric.buildService(DetectorVpnService::class.java, start).create().startCommand(0, 1).get()

        // A browser that trusts the installed CA connects to phishing.example through the session's sniffer.
        val toBrowser = ByteArrayOutputStream()
        val session = Session(Protocol.TCP, Endpoint("10.1.10.1", 40001), Endpoint("93.184.216.34", 443), 10002,
            "com.android.chrome", manager.vpnController.detector.config, manager.vpnController.detector.state)
        val sniffer = HostSniffer(service, session, PacketWriter { it.position(it.limit()) },
            PacketWriter { toBrowser.write(ByteArray(it.remaining()).also { bytes -> it.get(bytes) }) })
        val trust = TrustManagerFactory.getInstance("PKIX").apply {
            init(KeyStore.getInstance("PKCS12").apply { load(null, null); setCertificateEntry("ca", ca) })
        }
        val browser = SSLContext.getInstance("TLS").apply { init(null, trust.trustManagers, null) }
            .createSSLEngine("phishing.example", 443).apply {
                useClientMode = true
                sslParameters = sslParameters.apply { endpointIdentificationAlgorithm = "HTTPS" }
            }
        browser.beginHandshake()
        var incoming = ByteBuffer.allocate(0)
        val plain = ByteBuffer.allocate(browser.session.applicationBufferSize)
        for (i in 0 until 50) {
            when (browser.handshakeStatus) {
                HandshakeStatus.NEED_TASK -> browser.delegatedTask?.run()
                HandshakeStatus.NEED_WRAP -> sniffer.handleRequest(seal(browser, ByteBuffer.allocate(0)))
                HandshakeStatus.NEED_UNWRAP -> {
                    if (!incoming.hasRemaining()) incoming = ByteBuffer.wrap(toBrowser.toByteArray()).also { toBrowser.reset() }
                    browser.unwrap(incoming, plain)
                }
                else -> break
            }
        }
        assertEquals("phishing.example", session.host)
        val headers = Buffer()
        Hpack.Writer(out = headers).writeHeaders(listOf(Header(":method", "GET"), Header(":scheme", "https"),
            Header(":authority", "phishing.example"), Header(":path", "/login")))
        val request = "PRI * HTTP/2.0\r\n\r\nSM\r\n\r\n".toByteArray() + frame(4, 0, 0, ByteArray(0)) +
            frame(1, 5, 1, headers.readByteArray())
        sniffer.handleRequest(seal(browser, ByteBuffer.wrap(request)))

        val warning = startedSoon(UrlScanResultActivity::class.java)
        assertEquals(3, warning.getIntExtra("EXTRA_TYPE", -1))
        Robolectric.buildActivity(UrlScanResultActivity::class.java, warning).setup().destroy()
        val logged = ReportDbHandler().listEventsByType(4)!!.map { it.packageName }
        assertTrue(logged.toString(), "https://phishing.example/login" in logged)
    }

    private fun seal(engine: SSLEngine, plain: ByteBuffer): ByteBuffer =
        ByteBuffer.allocate(engine.session.packetBufferSize).also { engine.wrap(plain, it); it.flip() }

    /** An HTTP/2 frame: 24-bit length, type, flags, stream id, payload. */
    private fun frame(type: Int, flags: Int, stream: Int, payload: ByteArray) =
        byteArrayOf(0, (payload.size shr 8).toByte(), payload.size.toByte(), type.toByte(), flags.toByte()) +
            u16(0) + u16(stream) + payload

    private fun u16(value: Int) = byteArrayOf((value shr 8).toByte(), value.toByte())
}
