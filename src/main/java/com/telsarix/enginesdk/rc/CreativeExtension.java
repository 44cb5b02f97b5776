package com.telsarix.enginesdk.rc;

/**
 * Result of an integrity (tamper detection) verification: a code and the engine's message.
 */
public interface CreativeExtension {
    void onResult(int result, String message);
}
