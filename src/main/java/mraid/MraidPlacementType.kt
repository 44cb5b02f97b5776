package mraid

/**
 * Where an MRAID ad is placed: in the page's layout (it may expand) or over the whole screen.
 */
enum class MraidPlacementType(val value: String) {
    INLINE("inline"),
    INTERSTITIAL("interstitial"),
}
