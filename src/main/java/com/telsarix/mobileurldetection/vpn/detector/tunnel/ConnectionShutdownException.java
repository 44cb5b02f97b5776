/*
 * Defines a final IOException subtype for a shut-down connection; its message may be null.
 */
package com.telsarix.mobileurldetection.vpn.detector.tunnel;

import androidx.annotation.Nullable;

import java.io.IOException;

public final class ConnectionShutdownException extends IOException {

    public ConnectionShutdownException(@Nullable String message) {
        super(message);
    }

}
