package com.naver.ads.network.raw

import com.naver.ads.util.Preconditions
import java.io.InputStream

data class AsyncHttpResponse internal constructor(
    override val request: HttpRequest,
    override val statusCode: Int,
    override val headers: HttpHeaders,
    @get:JvmName("getBody")
    val body: InputStream
) : HttpResponse(request, statusCode, headers) {
    /**
     * This call will block until the body is all read and the entire response is delivered. This
     * is easy to implement but less efficient. For example, it's not possible to show progress
     * while the body downloads. You should do those things on a background thread.
     *
     * Note that this must be called at most once.
     *
     * @throws IOException
     */
    override fun getBytes(): ByteArray {
        // Reading blocks until the whole body arrives, hence the main-thread check before it.
        Preconditions.checkNotMainThread()
        // `use` closes the stream after reading, even if reading throws, so a second call reads a
        // closed stream.
        return body.use { it.readBytes() }
    }

    /**
     * You must close the source to release the resources holding the bytes. It is an error to read
     * a body after closing it.
     */
    override fun close() {
        body.close()
    }
}
