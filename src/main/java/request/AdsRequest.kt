package request

/** The options of an ads request that the VAST resolver follows. */
interface AdsRequest {
    val allowMultipleAds: Boolean
    val maxRedirects: Int
    val vastLoadTimeout: Long
    /** 1 when an AdChoices url is required. */
    val adChoiceNeeded: Int
    /** The AdChoices url used when no linear creative carries one. */
    val alternativePrivacyUrl: String?
}
