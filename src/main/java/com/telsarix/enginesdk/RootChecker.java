package com.telsarix.enginesdk;

/**
 * Engine 2 of the SDKManager: root and tamper detection.
 */
public interface RootChecker {
    String getEngineVersion();

    String getSignatureVersion();
}
