/*
 * Wraps an OkHttp request body so that each write is counted and reported. writeTo puts a
 * buffered, counting ForwardingSink around the real sink, lets the wrapped body write into it,
 * then flushes. Content type and length come straight from the wrapped body, and the byte counter
 * lives inside each sink that wrapSink makes.
 */
package com.zenvitec.auth;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Request body wrapper that reports the written bytes to a listener.
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody delegateBody;
    private final ProgressRequestListener listener;

    public ProgressRequestBody(RequestBody delegate, ProgressRequestListener listener) {
        this.delegateBody = delegate;
        this.listener = listener;
    }

    public static interface ProgressRequestListener {
        void onRequestProgress(long bytesWritten, long contentLength, boolean done);
    }

    private Sink wrapSink(Sink original) {
        return new ForwardingSink(original) {
            // A new counter is made for each writeTo call, so every write pass starts from zero.
            long bytesWritten = 0L;
            long totalBytes = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The total is fetched on the first write only; if that value is 0, it is fetched
                // again on each later write.
                if (totalBytes == 0) {
                    totalBytes = contentLength();
                }

                bytesWritten += byteCount;
                // done becomes true when the count reaches the total. For example, writes of 8192
                // and then 1808 bytes of a 10000-byte body report (8192, 10000, false) and then
                // (10000, 10000, true).
                listener.onRequestProgress(bytesWritten, totalBytes, bytesWritten == totalBytes);
            }
        };
    }

    @Override
    public MediaType contentType() {
        return delegateBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegateBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink progressSink = Okio.buffer(wrapSink(sink));
        delegateBody.writeTo(progressSink);
        // The buffer may still hold the tail of the body, and flushing pushes it through the
        // counting sink so that the last progress call fires.
        progressSink.flush();
    }
}
