package com.zenvitec.imageloader

/** Makes the adapter of one image loading library. */
interface ImageLoaderAdapterFactory {
    fun create(config: Config): ImageLoaderAdapter
    fun create(): ImageLoaderAdapter
}
