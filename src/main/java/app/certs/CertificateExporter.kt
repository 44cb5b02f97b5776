/*
 * Writes a certificate as PEM text to the given writer and flushes it, then runs the callback
 * before use closes the writer, which also closes the wrapped FileWriter.
 */
package app.certs

import java.io.FileWriter
import java.io.IOException
import java.security.cert.Certificate
import org.bouncycastle.openssl.jcajce.JcaPEMWriter

object CertificateExporter {

    @JvmStatic
    @Throws(IOException::class)
    fun writeCertificate(cert : Certificate, sw : FileWriter, complete : () -> Unit) {
        JcaPEMWriter(sw).use { certWriter ->
            certWriter.writeObject(cert)
            certWriter.flush()
            complete.invoke()
        }
    }
}
