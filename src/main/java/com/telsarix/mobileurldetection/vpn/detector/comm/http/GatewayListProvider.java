/*
 * Supplies a non-null list of GatewayCallback instances from create, taking no input such as a
 * session.
 */
package com.telsarix.mobileurldetection.vpn.detector.comm.http;

import org.jetbrains.annotations.NotNull;

import com.telsarix.mobileurldetection.vpn.detector.gateway.GatewayCallback;

import java.util.List;

public interface GatewayListProvider {
    @NotNull
    List<GatewayCallback> create();
}
