package com.telsarix.mobileurldetection.vpn.detector.comm.http

import app.logging.VpnLog
import com.telsarix.mobileurldetection.vpn.detector.tunnel.PacketWriter
import com.telsarix.tools.url_detection_cert.ssl.SslContextHolder
import java.nio.ByteBuffer
import javax.net.ssl.SSLEngine
import javax.net.ssl.SSLEngineResult
import javax.net.ssl.SSLException
import session.Session

/**
 * TLS state of one intercepted session. The app talks TLS to [serverEngine] (a certificate for the
 * host signed by the local CA), and [clientEngine] talks TLS to the real server. Decrypted data goes
 * down the interceptor chain; TlsEncryptInterceptor hands it back here to be encrypted again and written
 * to [request] (towards the server) or [response] (towards the app).
 */
class TlsSession(
    private val holder: SslContextHolder,
    private val request: PacketWriter,
    private val response: PacketWriter
) {
    /** Null until the first request data shows whether the session speaks TLS. */
    @Volatile
    var isTls: Boolean? = null

    /** Set when the app opens the connection with the HTTP/2 preface. */
    @Volatile
    var http2: Boolean = false

    private var serverEngine: SSLEngine? = null
    private var clientEngine: SSLEngine? = null
    private var appIn: ByteBuffer = ByteBuffer.allocate(0)
    private var serverIn: ByteBuffer = ByteBuffer.allocate(0)
    private var clientReady = false
    private val pendingToServer = ArrayList<ByteBuffer>()
    private var serverReady = false
    private val pendingToApp = ArrayList<ByteBuffer>()

    /** Whether [data] (the first request bytes) starts a TLS handshake record. */
    fun detect(data: ByteBuffer): Boolean {
        val tls = isTls ?: (data.hasRemaining() && data.get(data.position()) == TLS_HANDSHAKE).also { isTls = it }
        return tls
    }

    /** TLS bytes from the app: handshake replies go back to the app, decrypted data to [sink]. */
    @Synchronized
    fun decryptRequest(session: Session, data: ByteBuffer, sink: (ByteBuffer) -> Unit) {
        val engine = serverEngine ?: try {
            startEngines(session)
        } catch (e: Exception) {
            // No interception possible (no certificate for the host): the session stays end-to-end TLS.
            VpnLog.error(e.message, e)
            isTls = false
            sink(data)
            return
        }
        appIn = append(appIn, data)
        drive(engine, appIn, response, sink)
        if (!serverReady && engine.handshakeStatus == SSLEngineResult.HandshakeStatus.NOT_HANDSHAKING) {
            serverReady = true
            pendingToApp.forEach { wrap(engine, it, response) }
            pendingToApp.clear()
        }
    }

    /** TLS bytes from the server: handshake replies go back to the server, decrypted data to [sink]. */
    @Synchronized
    fun decryptResponse(data: ByteBuffer, sink: (ByteBuffer) -> Unit) {
        val engine = clientEngine ?: return
        serverIn = append(serverIn, data)
        drive(engine, serverIn, request, sink)
        if (!clientReady && engine.handshakeStatus == SSLEngineResult.HandshakeStatus.NOT_HANDSHAKING) {
            clientReady = true
            pendingToServer.forEach { wrap(engine, it, request) }
            pendingToServer.clear()
        }
    }

    /** Plain request data on its way to the server; held until the server handshake is done. */
    @Synchronized
    fun encryptRequest(plain: ByteBuffer) {
        val engine = clientEngine ?: return
        if (clientReady) wrap(engine, plain, request) else pendingToServer.add(copy(plain))
    }

    /** Plain response data on its way to the app; held until the app's handshake is done. */
    @Synchronized
    fun encryptResponse(plain: ByteBuffer) {
        val engine = serverEngine ?: return
        if (serverReady) wrap(engine, plain, response) else pendingToApp.add(copy(plain))
    }

    private fun startEngines(session: Session): SSLEngine {
        val host = session.host ?: session.remote.address
        val server = holder.serverContext(host).createSSLEngine().apply {
            useClientMode = false
            beginHandshake()
        }
        val client = holder.clientContext().createSSLEngine(host, session.remote.port).apply {
            useClientMode = true
            sslParameters = sslParameters.apply { endpointIdentificationAlgorithm = "HTTPS" }
            beginHandshake()
        }
        serverEngine = server
        clientEngine = client
        // The client hello to the real server goes out at once.
        drive(client, serverIn, request) {}
        return server
    }

    /** Runs [engine]'s handshake and unwraps what [input] holds; leaves unread bytes in [input]. */
    private fun drive(engine: SSLEngine, input: ByteBuffer, peer: PacketWriter, sink: (ByteBuffer) -> Unit) {
        input.flip()
        try {
            while (true) {
                when (engine.handshakeStatus) {
                    SSLEngineResult.HandshakeStatus.NEED_TASK -> {
                        while (true) engine.delegatedTask?.run() ?: break
                    }
                    SSLEngineResult.HandshakeStatus.NEED_WRAP -> {
                        val result = wrap(engine, EMPTY, peer)
                        if (result.status == SSLEngineResult.Status.CLOSED) break
                    }
                    else -> {
                        if (!input.hasRemaining()) break
                        var out = ByteBuffer.allocate(engine.session.applicationBufferSize)
                        var result = engine.unwrap(input, out)
                        while (result.status == SSLEngineResult.Status.BUFFER_OVERFLOW) {
                            out = ByteBuffer.allocate(out.capacity() * 2)
                            result = engine.unwrap(input, out)
                        }
                        if (out.position() > 0) {
                            out.flip()
                            sink(out)
                        }
                        if (result.status == SSLEngineResult.Status.BUFFER_UNDERFLOW ||
                            result.status == SSLEngineResult.Status.CLOSED
                        ) break
                        // Nothing moved and the engine waits for more input: wait for the next data.
                        if (result.bytesConsumed() == 0 && result.bytesProduced() == 0 &&
                            engine.handshakeStatus != SSLEngineResult.HandshakeStatus.NEED_TASK &&
                            engine.handshakeStatus != SSLEngineResult.HandshakeStatus.NEED_WRAP
                        ) break
                    }
                }
            }
        } catch (e: SSLException) {
            VpnLog.error(e.message, e)
            isTls = false
        } finally {
            input.compact()
        }
    }

    private fun wrap(engine: SSLEngine, plain: ByteBuffer, peer: PacketWriter): SSLEngineResult {
        var result: SSLEngineResult
        do {
            var out = ByteBuffer.allocate(engine.session.packetBufferSize)
            result = engine.wrap(plain, out)
            while (result.status == SSLEngineResult.Status.BUFFER_OVERFLOW) {
                out = ByteBuffer.allocate(out.capacity() * 2)
                result = engine.wrap(plain, out)
            }
            if (out.position() > 0) {
                out.flip()
                peer.write(out)
            }
        } while (plain.hasRemaining() && result.status == SSLEngineResult.Status.OK)
        return result
    }

    /** [buffer] is kept in write mode (as compact() leaves it); [data] is appended to it. */
    private fun append(buffer: ByteBuffer, data: ByteBuffer): ByteBuffer {
        if (buffer.remaining() >= data.remaining()) return buffer.put(data)
        val bigger = ByteBuffer.allocate(buffer.position() + data.remaining())
        buffer.flip()
        bigger.put(buffer)
        return bigger.put(data)
    }

    private fun copy(data: ByteBuffer): ByteBuffer =
        ByteBuffer.allocate(data.remaining()).put(data).apply { flip() }

    companion object {
        private const val TLS_HANDSHAKE: Byte = 0x16
        private val EMPTY: ByteBuffer = ByteBuffer.allocate(0)
    }
}
