package com.telsarix.enginesdk.rc;

import androidx.annotation.Nullable;

/**
 * Result of an engine request started without a screen: a code and an optional description.
 */
public interface EngineResultListener {
    void onResult(int resultCode, @Nullable String description);
}
