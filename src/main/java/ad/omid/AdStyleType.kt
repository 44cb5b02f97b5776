package ad.omid

/** The style of a native ad, as the ad's style type names it. */
enum class AdStyleType {
    BANNER_NATIVE,
    FEED_NATIVE,
    BANNER_IMAGE;

    companion object {
        /** Null for a missing or unknown name. */
        @JvmStatic
        fun fromName(name: String?): AdStyleType? = values().firstOrNull { it.name == name }
    }
}
