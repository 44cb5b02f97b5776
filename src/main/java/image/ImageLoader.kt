package image

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import com.naver.ads.deferred.DeferredExecutors
import com.naver.ads.deferred.DeferredUtils
import decode.Decoder
import fetch.StreamFetchResult
import java.net.URL

/** An image to load: where it is and how it is decoded. */
class ImageRequest(val uri: Uri, val decoderFactory: Decoder.DecoderFactory, val extras: Bundle? = null)

/** Told on the main thread how an image load ended. */
interface Listener {
    fun onFailure(request: ImageRequest, exception: Exception)

    fun onResponse(request: ImageRequest, bitmap: Bitmap)
}

/** Fetches an image in the background and decodes it with the request's decoder. */
object ImageLoader {
    fun load(request: ImageRequest, listener: Listener) {
        DeferredUtils.callInBackground {
            request.decoderFactory.create(StreamFetchResult { URL(request.uri.toString()).openStream() }).decode()
        }.addOnSuccessListener({ listener.onResponse(request, it) }, DeferredExecutors.mainExecutor)
            .addOnFailureListener({ listener.onFailure(request, it) }, DeferredExecutors.mainExecutor)
    }
}
