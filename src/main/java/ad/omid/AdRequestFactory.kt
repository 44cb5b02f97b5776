package ad.omid

import android.net.Uri
import decode.Decoder
import decode.DownsampleDecoder
import image.ImageRequest
import app.image.BitmapTransform

/**
 * Every Loader from this factory shares its scale and decoderFactory. By default, downsampled
 * decoding is on. Each tag is wrapped through ResourceRequest.createTagBundle.
 */
public class AdRequestFactory
    constructor(
        private val scale: Double,
        private val decoderFactory: Decoder.DecoderFactory = DownsampleDecoder.DownsampleDecoderFactory(downsampling = true),
    ) {
        /**
         * 创建请求
         *
         * @param source 来源 uri
         * @param tag 标签
         * @param transform 变换
         * @return [ImageRequest]
         */
        fun createRequest(
            source: Uri,
            tag: String,
            transform: BitmapTransform? = null,
        ): ImageRequest =
            ImageRequest(
                uri = source,
                scale = scale,
                transform = transform,
                extras = ResourceRequest.createTagBundle(tag),
                decoderFactory = decoderFactory,
            )
    }
