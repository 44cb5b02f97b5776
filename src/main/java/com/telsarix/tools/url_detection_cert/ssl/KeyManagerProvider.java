/*
 * Contract for building key managers from a path and certificate-mode flag.
 */
package com.telsarix.tools.url_detection_cert.ssl;

import javax.net.ssl.KeyManager;

public interface KeyManagerProvider {
    KeyManager[] createKeyManagers(String path, boolean useHardcodeCert);
}
