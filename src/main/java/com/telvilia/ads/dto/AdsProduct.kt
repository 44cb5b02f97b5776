package com.telvilia.ads.dto

/**
 * One product of a product ad. Prices are in won; imageMainPath is relative to the thumbnail server.
 */
class AdsProduct(
    val title: String? = null,
    val price: Long? = null,
    val orgPrice: Long? = null,
    val imageMainPath: String? = null,
    val ratingCount: Int? = null,
    val ratingAverage: Double? = null,
    val landingUrl: String? = null,
    val impressionUrl: String? = null
)
