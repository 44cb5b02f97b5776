/*
 * Contract for a handler placed in the traffic path. onRead and onWrite see raw buffers together
 * with the request or response chain, and either may throw IOException. onRequest and onResponse
 * receive HttpRequest and HttpResponse objects and throw no checked exceptions.
 */
package com.telsarix.mobileurldetection.vpn.detector.gateway;

import org.jetbrains.annotations.NotNull;

import com.telsarix.mobileurldetection.vpn.detector.comm.http.HttpRequest;
import com.telsarix.mobileurldetection.vpn.detector.comm.http.HttpResponse;
import com.telsarix.mobileurldetection.vpn.detector.comm.http.RequestChain;
import com.telsarix.mobileurldetection.vpn.detector.comm.http.ResponseChain;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface GatewayCallback {
    void onRead(@NotNull RequestChain stream, @NotNull ByteBuffer buffer) throws IOException;
    void onWrite(@NotNull ResponseChain stream, @NotNull ByteBuffer buffer) throws IOException;
    void onRequest(@NotNull HttpRequest request);
    void onResponse(@NotNull HttpResponse response);
}
