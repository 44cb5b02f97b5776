/*
 * Builds a non-null GatewayCallback for a given Session, so each session can get its own handler.
 */
package com.telsarix.mobileurldetection.vpn.detector.comm.http;

import org.jetbrains.annotations.NotNull;

import com.telsarix.mobileurldetection.vpn.detector.gateway.GatewayCallback;

import session.Session;

public interface GatewayFactory {
    @NotNull
    GatewayCallback create(@NotNull Session session);
}
