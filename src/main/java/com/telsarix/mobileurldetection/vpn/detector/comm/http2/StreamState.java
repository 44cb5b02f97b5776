/*
 * Mutable holder for one stream id, which starts at -1 until setStreamId assigns a value.
 */
package com.telsarix.mobileurldetection.vpn.detector.comm.http2;

public final class StreamState {
    public StreamState() { }

    public final int getStreamId() {
        return this.streamId;
    }

    public final void setStreamId(int streamId) {
        this.streamId = streamId;
    }

    private int streamId = -1;
}
