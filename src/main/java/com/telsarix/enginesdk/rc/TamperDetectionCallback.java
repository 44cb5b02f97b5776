package com.telsarix.enginesdk.rc;

import androidx.annotation.Nullable;

/**
 * Result of a tamper-detection token request or verification.
 */
public interface TamperDetectionCallback {
    void onResult(int result, @Nullable String token);
}
