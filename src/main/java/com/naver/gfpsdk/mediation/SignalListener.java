/*
 * Receives the outcome of producing a signal: either the signal string or a failure reason.
 */
package com.naver.gfpsdk.mediation;

import androidx.annotation.NonNull;

/**
 * Listener for signal processing.
 */
public interface SignalListener {
    void onSuccess(@NonNull String signal);

    void onFailure(@NonNull String reason);
}
