/*
 * Contract for building trust managers from a path and certificate-mode flag.
 */
package com.telsarix.tools.url_detection_cert.ssl;

import javax.net.ssl.TrustManager;

public interface TrustManagerProvider {
    TrustManager[] createTrustManagers(String path, boolean useHardcodeCert);
}
