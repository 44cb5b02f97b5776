package com.telsarix.v3mobilesecurity.fingerprint;

/**
 * Receives the outcome of a fingerprint check: 0 on success, another code on failure.
 */
public interface FingerprintListener {
    void onFingerprintListener(int status);
}
