package com.telsarix.tools.url_detection_cert.ssl

import app.certs.CertificateGenerator
import cert.CertificateSpec
import java.io.File
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.PrivateKey
import java.security.cert.X509Certificate
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/**
 * The local CA (certificate and key from the PKCS12 file CertificateManager made) and the TLS
 * contexts built from it: per host a server context whose certificate the CA signs, and one client
 * context that checks real servers against the system's trusted CAs.
 */
class SslContextHolder private constructor(
    private val caCertificate: X509Certificate,
    private val caKey: PrivateKey,
    private val spec: CertificateSpec
) {
    /** Server side of the interception for [host], cached per host by SslManager. */
    @Throws(GeneralSecurityException::class, IOException::class)
    fun serverContext(host: String): SSLContext = SslManager.serverContext(host) {
        val keyStoreData = CertificateGenerator.createSignedKeyStore(host, spec, caCertificate, caKey)
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        kmf.init(keyStoreData.keyStore, spec.password)
        SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
    }

    @Throws(GeneralSecurityException::class)
    fun clientContext(): SSLContext = SslManager.clientContext()

    companion object {
        @JvmStatic
        @Throws(GeneralSecurityException::class, IOException::class)
        fun create(keyFile: File, spec: CertificateSpec): SslContextHolder {
            val keyStore = KeyStore.getInstance("PKCS12")
            keyFile.inputStream().use { keyStore.load(it, spec.password) }
            val key = keyStore.getKey(spec.alias, spec.password) as? PrivateKey
                ?: throw GeneralSecurityException("no key for ${spec.alias}")
            val certificate = keyStore.getCertificate(spec.alias) as? X509Certificate
                ?: throw GeneralSecurityException("no certificate for ${spec.alias}")
            return SslContextHolder(certificate, key, spec)
        }
    }
}
