package com.naver.ads.network.raw

import android.net.Uri

/**
 * Builds a request address from a base: path segments, query parameters and a tag (the fragment).
 */
class UriBuilder private constructor(private val builder: Uri.Builder) {

    fun addPath(path: String) = apply { builder.appendEncodedPath(path) }

    fun appendTag(tag: String) = apply { builder.fragment(tag) }

    // Null values are left out; others are written as their string form.
    fun appendParams(params: Map<String, Any?>) = apply {
        params.forEach { (key, value) -> if (value != null) builder.appendQueryParameter(key, value.toString()) }
    }

    fun build(): Uri? = builder.build()

    companion object {
        @JvmStatic
        fun create(uri: String) = UriBuilder(Uri.parse(uri).buildUpon())

        @JvmStatic
        fun fromUrl(url: String) = create(url)
    }
}
