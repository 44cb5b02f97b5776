package ad.omid

import com.naver.gfpsdk.internal.Ad

/**
 * The slots type an ad's extras name: how several native ads are laid out in one slot. The number
 * in its name is the fewest slot ads it shows.
 */
enum class VastRequestOptions(private val minSlots: Int) {
    SLIDE_HORIZONTAL_1(1),
    COLLECTION_2(2);

    /** Whether the slots ad carries enough slot ads for this type. */
    internal fun validator(ads: List<Ad>): Boolean = ads.size >= minSlots

    /** The slot ads this type shows. */
    internal fun extractor(ads: List<Ad>): List<Ad> = ads

    companion object {
        /** The type the extras name (for the style [styleId]); null when unknown. */
        @JvmStatic
        fun parse(type: String, styleId: String?): VastRequestOptions? = fromType(type)

        /** The type of that name; null for a missing or unknown one. */
        @JvmStatic
        fun fromType(type: String?): VastRequestOptions? = values().firstOrNull { it.name == type }
    }
}
