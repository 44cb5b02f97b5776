package com.telsarix.enginesdk.up;

import androidx.annotation.Nullable;

/**
 * Result of a licence authentication.
 */
public interface AuthCallback {
    void onAuthResult(int result, UpdateConfig setting, @Nullable AuthInfo info);
}
