package image

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import app.image.BitmapTransform
import com.naver.ads.deferred.DeferredExecutors
import com.naver.ads.deferred.DeferredUtils
import decode.Decoder
import fetch.StreamFetchResult
import java.net.URL

/** An image to load: where it is, how it is decoded and transformed, and the scale it is meant for. */
class ImageRequest(
    val uri: Uri,
    val decoderFactory: Decoder.DecoderFactory,
    val extras: Bundle? = null,
    val scale: Double = 1.0,
    val transform: BitmapTransform? = null,
)

/** Told on the main thread how an image load ended. */
interface Listener {
    fun onFailure(request: ImageRequest, exception: Exception)

    fun onResponse(request: ImageRequest, bitmap: Bitmap)
}

/** Fetches an image in the background and decodes it with the request's decoder. */
object ImageLoader {
    fun load(request: ImageRequest, listener: Listener) {
        DeferredUtils.callInBackground {
            val bitmap = request.decoderFactory.create(StreamFetchResult { URL(request.uri.toString()).openStream() }).decode()
            request.transform?.transform(bitmap) ?: bitmap
        }.addOnSuccessListener({ listener.onResponse(request, it) }, DeferredExecutors.mainExecutor)
            .addOnFailureListener({ listener.onFailure(request, it) }, DeferredExecutors.mainExecutor)
    }

    /** Loads each image; the listener hears of each one. */
    fun load(requests: List<ImageRequest>, listener: Listener) {
        requests.forEach { load(it, listener) }
    }
}
