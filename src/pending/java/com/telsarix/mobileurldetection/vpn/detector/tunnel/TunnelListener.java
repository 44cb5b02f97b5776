/*
 * Tunnel event callbacks for connect, close, readable and writable states; all but onClosed may
 * throw IOException, and getProxyChannel may return null.
 */
package com.telsarix.mobileurldetection.vpn.detector.tunnel;

import androidx.annotation.Nullable;

import java.io.IOException;

public interface TunnelListener {
    @Nullable
    TunnelChannel<?, ?> getProxyChannel();
    void onConnected() throws IOException;
    void onClosed();
    void onReadable() throws IOException;
    void onWritable() throws IOException;
}
