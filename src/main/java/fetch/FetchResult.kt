package fetch

import java.io.InputStream

/** What an image fetch gives the decoder. */
sealed interface FetchResult

/** A fetched image read from a stream. */
class StreamFetchResult(private val open: () -> InputStream) : FetchResult {
    fun openStream(): InputStream = open()
}
