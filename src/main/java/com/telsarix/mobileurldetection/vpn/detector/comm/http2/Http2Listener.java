/*
 * Receives HTTP/2 events: onSettings gets an Http2StatusInterceptor, and onReset takes no
 * arguments.
 */
package com.telsarix.mobileurldetection.vpn.detector.comm.http2;

import com.telsarix.mobileurldetection.vpn.detector.comm.http.Http2StatusInterceptor;
import org.jetbrains.annotations.NotNull;

public interface Http2Listener {
    void onSettings(@NotNull Http2StatusInterceptor response);
    void onReset();
}
