package ad.omid

/**
 * The GFP ad product a mediator requests.
 */
enum class ProductType {
    BANNER,
    INSTREAM_VIDEO,
    INTERSTITIAL,
    REWARDED,
}
