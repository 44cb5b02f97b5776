package certificate

/**
 * File formats of the local VPN's certificate files; [extension] is appended to the alias to name
 * the file (see net.calteria.FileNames.buildFile).
 */
enum class CertificateFormat(val extension: String) {
    P12(".p12"),
    PEM(".pem"),
    JKS(".jks"),
}
