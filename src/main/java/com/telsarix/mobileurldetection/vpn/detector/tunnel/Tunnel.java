/*
 * Abstract Closeable tunnel: callers connect it to a remote socket address, may close it, and can
 * ask it for its non-null HostSniffer gateway.
 */
package com.telsarix.mobileurldetection.vpn.detector.tunnel;

import androidx.annotation.NonNull;

import com.telsarix.mobileurldetection.vpn.detector.gateway.HostSniffer;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetSocketAddress;

public abstract class Tunnel implements Closeable {

    public abstract void connect(@NonNull InetSocketAddress remote)
            throws IOException;

    @NonNull
    public abstract HostSniffer getGateway();
}
