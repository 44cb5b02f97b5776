package com.telsarix.mobileurldetection.vpn.detector.comm.http2

import app.logging.VpnLog
import com.telsarix.mobileurldetection.vpn.detector.comm.http.HttpRequest
import com.telsarix.mobileurldetection.vpn.detector.comm.http.HttpResponse
import com.telsarix.mobileurldetection.vpn.detector.comm.http.RequestChain
import com.telsarix.mobileurldetection.vpn.detector.comm.http.ResponseChain
import com.telsarix.mobileurldetection.vpn.detector.gateway.GatewayCallback
import java.nio.ByteBuffer

/**
 * Watches the server's HTTP/2 frames for stream resets and GOAWAY and logs them; data passes
 * unchanged. Sessions that are not HTTP/2 (no SETTINGS frame first) are not parsed.
 */
class Http2FrameInterceptor : GatewayCallback {
    private var frames: Http2Frames? = null
    private var decided = false

    override fun onRequest(request: HttpRequest) {}

    override fun onResponse(response: HttpResponse) {}

    override fun onRead(stream: RequestChain, buffer: ByteBuffer) {
        stream.proceed(buffer)
    }

    override fun onWrite(stream: ResponseChain, buffer: ByteBuffer) {
        if (!decided && buffer.remaining() >= 9) {
            decided = true
            // A server's HTTP/2 connection starts with a SETTINGS frame (type 4).
            if (buffer.get(buffer.position() + 3).toInt() == 4) frames = Http2Frames(0)
        }
        frames?.feed(buffer, { type, streamId ->
            if (type == Http2Frames.TYPE_RST_STREAM) VpnLog.debug("HTTP/2 stream $streamId reset by ${stream.response.url}")
            if (type == Http2Frames.TYPE_GOAWAY) VpnLog.debug("HTTP/2 GOAWAY from ${stream.response.url}")
        }) {}
        stream.proceed(buffer)
    }
}
