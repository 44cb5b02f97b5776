package ad.omid

/**
 * The GFP ad product a mediator requests.
 */
enum class ProductType {
    BANNER,
    INSTREAM_VIDEO,
    INTERSTITIAL,
    REWARDED,
    ;

    /** The product's name in the SDK's event log. */
    val code: String get() = name
}
