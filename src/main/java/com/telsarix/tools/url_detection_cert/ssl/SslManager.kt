package com.telsarix.tools.url_detection_cert.ssl

import android.os.Build
import java.security.Security
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.SSLContext
import org.bouncycastle.jce.provider.BouncyCastleProvider

/**
 * Process-wide TLS state of the VPN detector: the per-host server contexts and the client context.
 * [prepare] runs before each detector start.
 */
object SslManager {
    private val serverContexts = ConcurrentHashMap<String, SSLContext>()
    @Volatile
    private var client: SSLContext? = null

    /**
     * Drops the contexts of an earlier run (the CA may have been renewed) and, below Android P,
     * registers the BouncyCastle provider the certificate signing uses there.
     */
    @JvmStatic
    fun prepare() {
        serverContexts.clear()
        client = null
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P &&
            Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null
        ) {
            Security.addProvider(BouncyCastleProvider())
        }
    }

    internal fun serverContext(host: String, create: () -> SSLContext): SSLContext =
        serverContexts[host] ?: create().also { serverContexts[host] = it }

    internal fun clientContext(): SSLContext =
        client ?: SSLContext.getInstance("TLS").apply { init(null, null, null) }.also { client = it }
}
