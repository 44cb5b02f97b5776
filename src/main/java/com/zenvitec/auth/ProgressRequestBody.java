package com.zenvitec.auth;

import e.j.a.u;
import e.j.a.z;

import java.io.IOException;

import k.c_2;
import k.d_2;
import k.h_2;
import k.p;
import k.x;

/**
 * Request body wrapper that reports the written bytes to a listener.
 */
public class ProgressRequestBody extends z {
    private final z delegateBody;
    private final ProgressRequestListener listener;

    public ProgressRequestBody(z delegate, ProgressRequestListener listener) {
        this.delegateBody = delegate;
        this.listener = listener;
    }

    public static interface ProgressRequestListener {
        void onRequestProgress(long bytesWritten, long contentLength, boolean done);
    }

    private x wrapSink(x original) {
        return new h_2(original) {
            long bytesWritten = 0L;
            long totalBytes = 0L;

            @Override
            public void V0(c_2 source, long byteCount) throws IOException {
                super.V0(source, byteCount);
                // The total is read on the first write only. If the content length is 0 it is read
                // again on every write. done is true only once the running count equals that
                // total.
                if (totalBytes == 0) {
                    totalBytes = contentLength();
                }

                bytesWritten += byteCount;
                listener.onRequestProgress(bytesWritten, totalBytes, bytesWritten == totalBytes);
            }
        };
    }

    @Override
    public u contentType() {
        return delegateBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegateBody.contentLength();
    }

    @Override
    public void writeTo(d_2 sink) throws IOException {
        // The wrapper is flushed after the delegate writes, so bytes still held in it reach the
        // counting sink and are reported.
        d_2 progressSink = p.c(wrapSink(sink));
        delegateBody.writeTo(progressSink);
        progressSink.flush();
    }
}
