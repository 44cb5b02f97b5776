/*
 * Builds image requests for one fixed tag, using a downsampling decoder, a tag bundle created from
 * that tag and an optional bitmap transform.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.net.Uri
import app.image.BitmapTransform
import ad.omid.ResourceRequest
import decode.DownsampleDecoder
import image.ImageRequest as UriRequest

internal class RequestBuilder2(
    val tag: String,
    private val bitmapTransformer: BitmapTransform? = null
) {
    fun buildRequest(source: Uri): UriRequest {
        val tagBundle = ResourceRequest.createTagBundle(tag)
        return UriRequest(source, DownsampleDecoder.DownsampleDecoderFactory(downsampling = true), tagBundle, 2.0, bitmapTransformer)
    }
}
