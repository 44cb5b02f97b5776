package com.telsarix.mobileurldetection.vpn.detector.comm.http2;

import com.telsarix.mobileurldetection.vpn.detector.comm.http.VisualAdResponse;
import org.jetbrains.annotations.NotNull;

/**
 * onSettings receives a non-null response, while onReset takes no arguments.
 */
public interface Http2Listener {
    void onSettings(@NotNull VisualAdResponse response);
    void onReset();
}
