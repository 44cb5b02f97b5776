/*
 * Mutable holder pairing one HTTP request, its response and the gateway callbacks for that
 * exchange. Every field starts null and has a plain getter and setter.
 */
package com.telsarix.mobileurldetection.vpn.detector.comm.http;

import org.jetbrains.annotations.Nullable;

import com.telsarix.mobileurldetection.vpn.detector.gateway.GatewayCallback;

import java.util.List;

public final class HttpExchange {
    public HttpExchange() { }

    @Nullable
    public final HttpRequest getBody() {
        return this.body;
    }

    public final void setBody(@Nullable HttpRequest body) {
        this.body = body;
    }

    @Nullable
    public final HttpResponse getStatus() {
        return this.status;
    }

    public final void setStatus(@Nullable HttpResponse status) {
        this.status = status;
    }

    @Nullable
    public final List<GatewayCallback> getGateways() {
        // The unchecked cast returns the stored list itself, not a copy. Callers must not add to
        // it, since the list passed to setGateways may have a narrower element type.
        return (List<GatewayCallback>) this.gateways;
    }

    public final void setGateways(@Nullable List<? extends GatewayCallback> gateways) {
        this.gateways = gateways;
    }

    @Nullable
    private HttpRequest body;
    @Nullable
    private HttpResponse status;
    @Nullable
    private List<? extends GatewayCallback> gateways;
}
