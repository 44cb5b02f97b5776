package com.telvilia.ads.custom

/**
 * The group of products a product ad shows (ads.ProductsGroupProvider hands it out); no member is read.
 */
class AdsProductGroup
