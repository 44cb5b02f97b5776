package com.zenvitec.auth;

import e.j.a.b0;
import e.j.a.u;

import java.io.IOException;

import k.c_2;
import k.e_2;
import k.i_2;
import k.p;
import k.y;

/**
 * Response body wrapper that reports the read bytes to a listener.
 */
public class ProgressResponseBody extends b0 {
    private final b0 responseBody;
    private final ProgressListener listener;
    /**
     * The source is built once and reused, so repeated source() calls share one running byte
     * count.
     */
    private e_2 cachedSource;

    public ProgressResponseBody(b0 responseBody, ProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    public static interface ProgressListener {
        void update(long bytesRead, long contentLength, boolean done);
    }

    @Override
    public u contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return responseBody.contentLength();
    }

    @Override
    public e_2 source() throws IOException {
        if (cachedSource == null) {
            cachedSource = p.d(wrapSource(responseBody.source()));
        }
        return cachedSource;
    }

    private y wrapSource(final y source) {
        return new i_2(source) {
            long totalBytesRead = 0L;

            @Override
            public long h3(c_2 sink, long byteCount) throws IOException {
                long bytesRead = super.h3(sink, byteCount);
                // A read of -1 marks end of stream. It adds nothing to the total and is the one
                // call that reports done.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                listener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                return bytesRead;
            }
        };
    }
}
