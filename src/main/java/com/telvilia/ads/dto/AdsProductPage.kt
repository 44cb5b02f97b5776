package com.telvilia.ads.dto

/**
 * The page of a product ad that a click came from (ads.AdClickListener); no member is read.
 */
class AdsProductPage
