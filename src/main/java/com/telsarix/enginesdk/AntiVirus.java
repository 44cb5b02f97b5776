package com.telsarix.enginesdk;

/**
 * Engine 1 of the SDKManager: the malware scanner.
 */
public interface AntiVirus {
    String getEngineVersion();

    String getSignatureVersion();
}
