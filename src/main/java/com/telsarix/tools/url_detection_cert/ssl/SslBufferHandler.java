/*
 * Callback contract that receives byte buffers at four points: receive, send, read and write.
 */
package com.telsarix.tools.url_detection_cert.ssl;

import java.nio.ByteBuffer;

public interface SslBufferHandler {
    void onReceive(ByteBuffer byteBuffer);

    void onSend(ByteBuffer byteBuffer);

    void onRead(ByteBuffer byteBuffer);

    void onWrite(ByteBuffer byteBuffer);
}
