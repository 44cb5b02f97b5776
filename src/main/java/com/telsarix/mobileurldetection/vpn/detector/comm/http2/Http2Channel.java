/*
 * Interface for one HTTP/2 connection side: writeData sends payload with an end-of-stream flag,
 * writeFrame sends a whole frame, and onRead receives incoming bytes.
 */
package com.telsarix.mobileurldetection.vpn.detector.comm.http2;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface Http2Channel {
    void writeData(@NotNull ByteBuffer buf, boolean endStream) throws IOException;
    void writeFrame(@NotNull ByteBuffer buf) throws IOException;
    void onRead(@NotNull ByteBuffer buf);
}
