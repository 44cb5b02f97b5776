/*
 * Wraps an OkHttp response body so that reads are counted and reported. source() lazily builds one
 * buffered, counting ForwardingSource over the wrapped body's source and returns that same
 * instance after that. Content type and length are passed through from the wrapped body.
 */
package com.zenvitec.auth;

import com.squareup.okhttp.ResponseBody;
import com.squareup.okhttp.MediaType;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Response body wrapper that reports the read bytes to a listener.
 */
public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody responseBody;
    private final ProgressListener listener;
    private BufferedSource cachedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    public static interface ProgressListener {
        void update(long bytesRead, long contentLength, boolean done);
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() throws IOException {
        // Caching keeps one counter across repeated source() calls instead of restarting from
        // zero.
        if (cachedSource == null) {
            cachedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return cachedSource;
    }

    private Source wrapSource(final Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // End of stream (-1) adds nothing and sets done. For example, reads of 8192, 1808
                // and -1 on a 10000-byte body report 8192, then 10000, then 10000 with done true.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                listener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                return bytesRead;
            }
        };
    }
}
