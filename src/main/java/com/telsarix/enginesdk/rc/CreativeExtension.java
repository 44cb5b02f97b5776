package com.telsarix.enginesdk.rc;

import androidx.annotation.Nullable;

/**
 * Result of an integrity (tamper detection) verification: a code and the engine's message.
 */
public interface CreativeExtension {
    void onResult(int result, @Nullable String message);
}
